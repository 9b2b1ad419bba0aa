/*
 * Serializable view state for one post: per-slot media records for audios, videos and files, plus
 * poll state. The constructor sizes each media array from the counts given and fills every slot,
 * so any index below the count can be used without a null check.
 */
package com.elvalix.android.app.json.model;

import com.elvalix.android.app.Contract;
import com.elvalix.android.app.ui.attachments.MediaFileAttachmentContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

public class PostState implements Serializable {
	
	public static class Media implements Serializable {
		public String url;
		public MediaFileAttachmentContainer.Type type;
		public Contract.MediaState state;
		public String fid;
		public String localPath;
		public String downloadUrl;
		public long size;
		public long bytesDownloaded;
		public long downloadId;
		public String displayName;
	}
	
	public static class Poll implements Serializable {
		public Contract.PollType type;
		public boolean allowedToVote = false;
		public boolean showResults = false;
		public boolean submitting = false;
		
		public ArrayList<Choice> choices = new ArrayList<>();
		public HashSet<Integer> selected = new HashSet<>();
		
		/**
		 * True only when voting is allowed and at least one choice is selected.
		 */
		public boolean shouldShowFooter () { return allowedToVote && selected.size() > 0; }
		
		static public class Choice implements Serializable {
			/**
			 * Both -1 defaults let an unset id or vote count be told apart from a real zero.
			 */
			public int id = -1;
			public String title;
			public int numVotes = -1;
		}
	}
	
	public Media[] audios;
	public Media[] videos;
	public Media[] files;
	public int tid;
	/**
	 * Not created by the constructor, so it stays null until assigned.
	 */
	public Poll poll;

	public PostState (int tid, int numAudios, int numVideos, int numFiles) {
		this.tid = tid;
		audios = new Media[numAudios];
		videos = new Media[numVideos];
		files = new Media[numFiles];

		// A negative count already throws when the arrays are created above, before these loops
		// run.
		for (int i = 0; i < numAudios; ++i) audios[i] = new Media();
		for (int i = 0; i < numVideos; ++i) videos[i] = new Media();
		for (int i = 0; i < numFiles; ++i) files[i] = new Media();
	}
}
