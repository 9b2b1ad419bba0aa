/*
 * Tells photo capture apart from video capture and gives each a numeric id.
 */
package com.elvalix.android.app.views.camera;

public enum CameraEnum {
    CAMERA(1),VIDEO(2);
    int id;
    CameraEnum(int id){
        this.id = id;
    }
}
