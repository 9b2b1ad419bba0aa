/*
 * Serializable record of an attempt, holding id strings, scores and answers as raw strings,
 * publish flags, attachment models and an answer set.
 */
package com.elvalix.android.app.json.model;

import com.elvalix.android.app.models.AnswerSet;
import com.elvalix.android.app.models.PostAttachmentModel;

import java.io.Serializable;
import java.util.ArrayList;

public class UserAttempt implements Serializable {
	public String asid;
	public String preferredAsid;
	public String scores;
	public String answers;
	public boolean isPublished;
	public String textarea;
	public ArrayList<PostAttachmentModel> attachments;
	public boolean feedbackPublished;
	public AnswerSet answerSet;
}
