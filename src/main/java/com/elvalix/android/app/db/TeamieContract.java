package com.elvalix.android.app.db;

/**
 * A general contract class. Here the table names are listed.
 */

public abstract class TeamieContract {
	
	/**
	 * Table to store connections.
	 */
	public static abstract class ConnectionsTable {
		/**
		 * Each TABLE_NAME here is also written out as a separate literal in the drop queries of
		 * TeamieDatabase. A rename must be made in both places, or an upgrade will drop a table
		 * under the old name and leave the renamed one in place.
		 */
		public static final String TABLE_NAME = "connections";
		
	}

	/**
	 * Table to store Bulletin list
	 */
	public static abstract class BulletinTable {
		public static final String TABLE_NAME = "bulletin";
	}

	/**
	 * Table to store Message list
	 */
	public static abstract class MessagesTable {
		/**
		 * "messages" is a separate table from "message_thread" and "message_attachment", and each
		 * is dropped separately.
		 */
		public static final String TABLE_NAME = "messages";
	}

	/**
	 * Table to store Message Thread
	 */
	public static abstract class MessageThreadTable {
		public static final String TABLE_NAME = "message_thread";
	}

	/**
	 * Table to store Quizzes
	 */
	public static abstract class QuizzesTable {
		public static final String TABLE_NAME = "quizzes";
	}

	/**
	 * Table to store Classroom/Group starred list
	 */
	public static abstract class ClassroomAndGroupStarSync {
		public static final String TABLE_NAME = "classroom_and_group_star_sync";
	}

	/**
	 * Table to store Locker Posts
	 */
	public static abstract class LockerPostsTable {
		/**
		 * The stored name is singular "locker_post", unlike the class name. The drop query in
		 * TeamieDatabase uses the same spelling.
		 */
		public static final String TABLE_NAME = "locker_post";
	}

	/**
	 * Table to store Locker Assessments
	 */
	public static abstract class LockerAssessmentsTable {
		public static final String TABLE_NAME = "locker_assessments";
	}

	/**
	 * Table to store Schedule data
	 */
	public static abstract class ScheduleTable {
		public static final String TABLE_NAME = "schedule";
	}

	/**
	 * Table to store drafts saved locally.
	 */
	public static abstract class DraftTable {
		public static final String TABLE_NAME = "draft";
	}

	/**
	 * Table to store reply
	 */
	public static abstract class ReplyTable {
		public static final String TABLE_NAME = "reply";
	}

	/**
	 * Table to store comment
	 */
	public static abstract class CommentTable {
		public static final String TABLE_NAME = "comment";
	}

	/**
	 * Table to store lesson page attachments
	 */
	public static abstract class LessonPageAttachmentTable {
		public static final String TABLE_NAME = "lesson_page_attachment";
	}

	/**
	 * Table to store Message Attachments
	 */
	public static abstract class MessageAttachmentTable {
		public static final String TABLE_NAME = "message_attachment";
	}

	/**
	 * Table to store Classroom Up Next data
	 */
	public static abstract class ClassroomUpNextTable {
		public static final String TABLE_NAME = "classroom_up_next";
	}

	/**
	 * Table to store LeaderBoard data
	 */
	public static abstract class LeaderBoardTable {
		public static final String TABLE_NAME = "leader_board";
	}

	/**
	 * Table to store offline lesson reading data
	 */
	public static abstract class OfflineLessonsReadingTable {
		/**
		 * "offline_lessons_reading" and "lessons_reading" are two separate tables with names that
		 * differ only by the prefix.
		 */
		public static final String TABLE_NAME = "offline_lessons_reading";
	}

	/**
	 * Table to store lessons reading data
	 */
	public static abstract class LessonsReadingTable {
		public static final String TABLE_NAME = "lessons_reading";
	}

	/**
	 * Table to store attachment downloads
	 */
	public static abstract class AttachmentDownloadsTable {
		public static final String TABLE_NAME = "attachment_downloads";
	}
	/**
	 * Table to store group enrollments
	 */
	public static abstract class GroupEnrollmentsTable {
		public static final String TABLE_NAME = "group_enrollments";
	}

	/**
	 * Table to store user enrollments
	 */
	public static abstract class UserEnrollmentsTable {
		public static final String TABLE_NAME = "user_enrollments";
	}

	/**
	 * Table to store subordinate group enrollments
	 */
	public static abstract class SubordinateGroupEnrollmentsTable {
		public static final String TABLE_NAME = "subordinate_group_enrollments";
	}

	/**
	 * Table to store subordinate user enrollments
	 */
	public static abstract class SubordinateUserEnrollmentsTable {
		public static final String TABLE_NAME = "subordinate_user_enrollments";
	}

	/**
	 * Table to store enrol group list
	 */
	public static abstract class EnrolGroupListTable {
		public static final String TABLE_NAME = "enrol_group_list";
	}

	/**
	 * Table to store classroom progress data
	 */
	public static abstract class ClassroomProgressTable {
		public static final String TABLE_NAME = "classroom_progress";
	}

	/**
	 * Table to store scorm lesson page stats data
	 */
	public static abstract class ScormLessonPageStatsTable {
		/**
		 * The stored name is "scorm_page_stats", which is shorter than the class name. SQL built
		 * from this constant gets that name, not one derived from the class.
		 */
		public static final String TABLE_NAME = "scorm_page_stats";
	}

	/**
	 * Table to store scorm detailed views
	 */
	public static abstract class ScormDetailedLessonPagesTable {
		/**
		 * The stored name is "scorm_detailed_view", which is not derived from the class name.
		 */
		public static final String TABLE_NAME = "scorm_detailed_view";
	}

	/**
	 * Table to store lesson attachments downloads
	 */
	public static abstract class LessonAttachmentsDownloadTable {
		/**
		 * The stored name is "lesson_attachments", without "download". It is distinct from
		 * "attachment_downloads" and "lesson_page_attachment".
		 */
		public static final String TABLE_NAME = "lesson_attachments";
	}

	/**
	 * Table to store lesson stats user data
	 */
	public static abstract class LessonStatsUserTable {
		public static final String TABLE_NAME = "lesson_stats_user";
	}

	/**
	 * Table to store lesson stats global data
	 */
	public static abstract class LessonStatsTable {
		public static final String TABLE_NAME = "lesson_stats";
	}

	/**
	 * Table to store translation data
	 */
	public static abstract class TranslationTable {
		public static final String TABLE_NAME = "translation";
	}

	/**
	 * Table to store badge data
	 */
	public static abstract class BadgesTable {
		public static final String TABLE_NAME = "badges";
	}

	/**
	 * Table to store calendar data
	 */
	public static abstract class CalendarTable {
		public static final String TABLE_NAME = "calendar";
	}

	/**
	 * Table to store poll data
	 */
	public static abstract class PollTable {
		/**
		 * Unlike the other names, this one carries a "_table" suffix, so SQL must use
		 * "poll_table", not "poll".
		 */
		public static final String TABLE_NAME = "poll_table";
	}

	/**
	 * Table to store user profile data
	 */
	public static abstract class ProfileTable {
		public static final String TABLE_NAME = "profile";
	}

	/**
	 * Table to store uploads
	 */
	public static abstract class UploadsTable {
		public static final String TABLE_NAME = "uploads";
	}
}
