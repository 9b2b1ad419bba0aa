/*
 * Plain holder for a user's id, profile strings, access and refresh tokens and a raw service
 * response, with toContentValues converting it into a ContentValues row.
 */
package com.elvalix.android.app.models;

import android.content.ContentValues;

public class User {

    private int uid;
    private String username;
    private String realname;
    private String mail;
    private String userpic;
    private String school;
    private String accessToken;
    private String refreshToken;
    private String serviceResponse;

    /**
     * Leaves uid at 0 and every string null until setters run.
     */
    public User() {
    }

    /**
     * Each argument goes through its setter, so the email argument ends up in the mail field via
     * setUsermail.
     */
    public User(int uid, String username, String realname, String usermail, String userpic, String school, String accessToken, String refreshToken, String serviceResponse) {
        setUid(uid);
        setUsername(username);
        setRealname(realname);
        setUsermail(usermail);
        setUserpic(userpic);
        setSchool(school);
        setAccessToken(accessToken);
        setRefreshToken(refreshToken);
        setServiceResponse(serviceResponse);
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    /**
     * The accessor pair is named usermail while the field is mail; both refer to the same value.
     */
    public String getUsermail() {
        return mail;
    }

    public void setUsermail(String usermail) {
        this.mail = usermail;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getServiceResponse() {
        return serviceResponse;
    }

    public void setServiceResponse(String serviceResponse) {
        this.serviceResponse = serviceResponse;
    }

    /**
     * Carries every field except serviceResponse: uid under "_id" and the email under "Usermail"
     * with a capital U; null strings are put as null values.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("_id", uid);
        values.put("username", username);
        values.put("realname", realname);
        values.put("Usermail", mail);
        values.put("userpic", userpic);
        values.put("school", school);
        values.put("accessToken", accessToken);
        values.put("refreshToken", refreshToken);
        return values;
    }
}
