/*
 * Defines and migrates the app's local SQLite schema through one process-wide helper. The schema
 * reaches version 17 as a chain of steps, mostly carried out by the private static helpers below.
 * onUpgrade runs each step whose target version lies above the stored version, oldest first.
 * onCreate replays the same chain in the same order, so a fresh install ends with the same tables
 * and columns as an upgraded one. Later steps alter tables that earlier steps create, so the order
 * of calls in both paths must be kept.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class EducationDbHelper extends SQLiteOpenHelper {

  /**
   * Holds the single helper shared by every caller; it is guarded by the synchronized getInstance
   * and lives as long as the process.
   */
  private static EducationDbHelper instance;
  private EducationDbHelper(Context context) {
    // SQLiteOpenHelper compares 17 with the stored version and calls onCreate for a missing
    // database or onUpgrade for an older one, inside a transaction, so a failing statement leaves
    // the stored version unchanged.
    super(context, "com.calsazo.db.education", null, 17);
  }

  /**
   * Synchronized so two threads calling at once cannot both see null and build two helpers over
   * the same file.
   */
  public synchronized static EducationDbHelper getInstance(Context context) {
    if (instance == null) {
      // The application context is kept instead of the caller's, because the instance outlives any
      // Activity or Service that first asks for it.
      instance = new EducationDbHelper(context.getApplicationContext());
    }
    return instance;
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
    // Needed because createUserAndProblemTables later drops favorite again, so a new database ends
    // without that table, just like an upgraded one.
    db.execSQL("DROP TABLE IF EXISTS favorite;");
    db.execSQL("CREATE TABLE favorite("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "user_name TEXT," + "questionId TEXT,"
            + "questionAnswer TEXT," + "questionAnalysis TEXT,"
            + "questionBody TEXT," + "questionHtml TEXT,"
            + "questionTags TEXT," + "image_path TEXT,"
            + "image_uuid TEXT," + "image_url TEXT,"
            + "count INTEGER," + "nextCursor INTEGER,"
            + "totalNumber INTEGER," + "kind INTEGER,"
            + "regResult TEXT," + "question_from TEXT," + "timeStamp LONG,"
            + "update_timestamp LONG," + "status INTEGER," + "statusCode INTEGER );");
    // These are only the base columns; createUserAndProblemTables, addScorePushColumns,
    // createTeacherAndVideoTables, addCircleImageColumns and the is_friend step add the rest, and
    // they fail if this table is missing.
    db.execSQL("CREATE TABLE circle(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "postId TEXT," + "postTitle TEXT," + "postContent TEXT,"
            + "postPic TEXT," + "postCreateTime LONG,"
            + "postUpCount LONG," + "postCommentCount LONG,"
            + "userId TEXT," + "userName TEXT," + "userGrade TEXT,"
            + "userAvatar TEXT," + "userGender INTEGER," + "status INTEGER,"
            + "isSupport INTEGER," + "isBest INTEGER," + "isBestUrl TEXT,"
            + "replyId TEXT" + ");");
    // _cid is the row key, while _id holds an ordinary value and is not unique here.
    db.execSQL("CREATE TABLE tags(_cid INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "_id INTEGER," + "tag_order INTEGER," + "parent_id INTEGER,"
            + "type INTEGER," + "url TEXT," + "name TEXT);");
    // Later ALTER statements address this table by exactly this spelling, so any rename must
    // change them too.
    db.execSQL("CREATE TABLE cirlce_message(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "topicID TEXT," + "avatarURL TEXT," + "nickName TEXT,"
            + "content TEXT," + "replyTime LONG," + "replyType INTEGER,"
            + "status INTEGER" + ");");
    // Each call below matches one upgrade step, from version 5 to version 17, in the same order as
    // onUpgrade.
    createUserAndProblemTables(db);
    recreateProblemTable(db);
    createUploadAndListTables(db);
    addAudioColumns(db);
    addScorePushColumns(db);
    // Requires buylist, which createUploadAndListTables made two calls earlier.
    db.execSQL("ALTER TABLE buylist ADD COLUMN money LONG ;");
    createVipTable(db);
    createTeacherAndVideoTables(db);
    createFriendTable(db);
    // The friend table from the line above is dropped at once and rebuilt with the later column
    // set.
    recreateFriendTable(db);
    db.execSQL("ALTER TABLE circle ADD COLUMN is_friend TEXT;");
    addCircleImageColumns(db);
  }

  /**
   * Each guard tests the stored version against one step, so every step runs at most once, which
   * matters because SQLite rejects ADD COLUMN for a column that already exists. For example, going
   * from 9 to 17 runs the buylist money step and every step after it, then clears image_cache.
   */
  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Version 1 to 2
    if (oldVersion == 1 && newVersion >= 2) {
      // Only a version 1 database lacks this column, because the version 2 favorite table already
      // had it.
      db.execSQL("ALTER TABLE favorite ADD COLUMN question_from TEXT ;");
    }
    // Version 2 to 3
    if (oldVersion <= 2 && newVersion >= 3) {
      db.execSQL("ALTER TABLE favorite ADD COLUMN update_timestamp LONG ;");
      db.execSQL("ALTER TABLE favorite ADD COLUMN statusCode INTEGER ;");
      // This Upload table is dropped and rebuilt with an extra imgId column in the step to version
      // 7.
      db.execSQL("CREATE TABLE Upload(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
              + "imgLocalUuid TEXT," + "imgOriginPath TEXT,"
              + "imgGrayPath TEXT," + "status INTEGER," + "timeStamp LONG,"
              + "blurValue INTEGER," + "retry INTEGER,"
              + "updateTimestamp LONG );");
    }
    if (oldVersion <= 3 && newVersion >= 4) {
      // This early form of user_info_2 lasts only until the step to version 5, which drops it and
      // creates a wider one.
      db.execSQL("CREATE TABLE user_info_2(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
              + "user_id TEXT," + "device_id TEXT," + "user_status INTEGER,"
              + "type INTEGER," + "user_nickname TEXT,"
              + "user_province TEXT," + "user_grade TEXT,"
              + "user_class TEXT," + "user_city TEXT,"
              + "user_area TEXT," + "user_school TEXT,"
              + "profile_image_url TEXT,"
              + "user_createtime LONG," + "user_privilege INTEGER,"
              + "user_gender INTEGER," + "mobile TEXT," + "gps_x FLOAT,"
              + "gps_y FLOAT );");
      // Databases older than version 4 get circle, tags and cirlce_message here, in the same form
      // onCreate creates them, so later ALTER steps find the same base columns.
      db.execSQL("CREATE TABLE circle(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
              + "postId TEXT," + "postTitle TEXT," + "postContent TEXT,"
              + "postPic TEXT," + "postCreateTime LONG,"
              + "postUpCount LONG," + "postCommentCount LONG,"
              + "userId TEXT," + "userName TEXT," + "userGrade TEXT,"
              + "userAvatar TEXT," + "userGender INTEGER," + "status INTEGER,"
              + "isSupport INTEGER," + "isBest INTEGER," + "isBestUrl TEXT,"
              + "replyId TEXT" + ");");
      db.execSQL("CREATE TABLE tags(_cid INTEGER PRIMARY KEY AUTOINCREMENT,"
              + "_id INTEGER," + "tag_order INTEGER,"
              + "parent_id INTEGER," + "type INTEGER," + "url TEXT,"
              + "name TEXT);");
      db.execSQL("CREATE TABLE cirlce_message(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
              + "topicID TEXT," + "avatarURL TEXT," + "nickName TEXT,"
              + "content TEXT," + "replyTime LONG," + "replyType INTEGER,"
              + "status INTEGER" + ");");
    }
    // From version 4 to 5
    if (oldVersion <= 4 && newVersion >= 5) {
      createUserAndProblemTables(db);
    }
    // From version 5 to 6
    if (oldVersion <= 5 && newVersion >= 6) {
      recreateProblemTable(db);
    }
    // From version 6 to 7
    if (oldVersion <= 6 && newVersion >= 7) {
      createUploadAndListTables(db);
    }
    // From version 7 to 8
    if (oldVersion <= 7 && newVersion >= 8) {
      addAudioColumns(db);
    }
    // From version 8 to 9
    if (oldVersion <= 8 && newVersion >= 9) {
      addScorePushColumns(db);
    }
    // From version 9 to 10
    if (oldVersion <= 9 && newVersion >= 10) {
      // Needs buylist, which exists from the step to version 7 onward.
      db.execSQL("ALTER TABLE buylist ADD COLUMN money LONG ;");
    }
    // From version 10 to 11
    if (oldVersion <= 10 && newVersion >= 11) {
      createVipTable(db);
    }
    // From version 11 to 12
    if (oldVersion <= 11 && newVersion >= 12) {
      createTeacherAndVideoTables(db);
    }
    // From version 13 to 14
    if (oldVersion <= 13 && newVersion >= 14) {
      // A database stored at version 12 or 13 also starts here.
      createFriendTable(db);
    }
    // From version 14 to 15
    if (oldVersion <= 14 && newVersion >= 15) {
      recreateFriendTable(db);
    }
    // From version 15 to 16
    if (oldVersion <= 15 && newVersion >= 16) {
      db.execSQL("ALTER TABLE circle ADD COLUMN is_friend TEXT;");
    }
    // From version 16 to 17
    if (oldVersion <= 16 && newVersion >= 17) {
      addCircleImageColumns(db);
    }
    // Force cache invalidation
    db.execSQL("DELETE FROM image_cache");
  }

  /**
   * Builds the version 5 schema: it replaces user_info_2, drops favorite, creates problem, answer,
   * ops, unread, subjects, query and image_cache, and adds columns to tags, circle and
   * cirlce_message. It needs tags, circle and cirlce_message to exist already, and it fails if
   * problem or answer already exist, since those are created without IF NOT EXISTS.
   */
  private static void createUserAndProblemTables(SQLiteDatabase db) {
    // Dropping first removes the version 4 table and any rows in it, so the wider table below
    // starts empty.
    db.execSQL("DROP TABLE IF EXISTS user_info_2;");
    db.execSQL("CREATE TABLE user_info_2(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "user_id TEXT,"
            + "device_id TEXT,"
            + "user_status INTEGER,"
            + "type INTEGER,"
            + "user_nickname TEXT,"
            + "user_province TEXT,"
            + "user_grade TEXT,"
            + "user_class TEXT,"
            + "user_city TEXT,"
            + "user_area TEXT,"
            + "user_school TEXT,"
            + "profile_image_url TEXT,"
            + "user_createtime LONG,"
            + "user_privilege INTEGER,"
            + "user_gender INTEGER,"
            + "mobile TEXT,"
            + "name TEXT,"
            + "province_id INTEGER,"
            + "city_id INTEGER,"
            + "area_id INTEGER,"
            + "edu_grade_id INTEGER,"
            + "invite_code TEXT,"
            + "topic_count INTEGER,"
            + "accept_count INTEGER,"
            + "question_count INTEGER,"
            + "is_bind INTEGER,"
            + "is_mobilebind INTEGER," + "invited_code TEXT," + "gps_x FLOAT," + "gps_y FLOAT );");
    // Favorite rows are removed with the table; nothing here copies them into problem or answer.
    db.execSQL("DROP TABLE IF EXISTS favorite;");
    // SQLite fills the new column with NULL in every row already in tags.
    db.execSQL("ALTER TABLE tags ADD COLUMN label TEXT ;");

    db.execSQL("CREATE TABLE problem(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "user_name TEXT," + "image_uuid TEXT," + "qid TEXT,"
            + "id TEXT," + "image_url TEXT," + "image_path TEXT,"
            + "content TEXT," + "kind INTEGER," + "regResult TEXT,"
            + "question_from TEXT," + "timeStamp LONG,"
            + "status INTEGER," + "statusCode INTEGER );");
    // answer has no primary key; its rows are tied to images only by the image_id value.
    db.execSQL("CREATE TABLE answer(image_id TEXT,"
            + "questionId TEXT,"
            + "questionAnswer TEXT,"
            + "questionAnalysis TEXT,"
            + "questionBody TEXT,"
            + "questionHtml TEXT,"
            + "questionTags TEXT,"
            + "question_score DOUBLE,"
            + "question_index INTEGER,"
            + "kind INTEGER,"
            + "update_timestamp LONG);");
    // create prize table
    db.execSQL("CREATE TABLE ops(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "prize_id TEXT," + "image_url TEXT," + "prize_url TEXT,"
            + "prize_text TEXT," + "prize_type INTEGER,"
            + "timestamp LONG);");
    // SQLite adds one column per ALTER statement, hence the five separate statements on circle.
    db.execSQL("ALTER TABLE circle ADD COLUMN topType INTEGER ;");
    db.execSQL("ALTER TABLE circle ADD COLUMN bestReply TEXT ;");
    db.execSQL("ALTER TABLE circle ADD COLUMN isBestReply INTEGER ;");
    db.execSQL("ALTER TABLE circle ADD COLUMN circle_tag_id INTEGER ;");
    db.execSQL("ALTER TABLE circle ADD COLUMN isTemp INTEGER ;");
    db.execSQL("ALTER TABLE cirlce_message ADD COLUMN userID TEXT ;");
    db.execSQL("CREATE TABLE unread(_id INTEGER PRIMARY KEY AUTOINCREMENT,image_id TEXT );");
    // for subject
    db.execSQL("CREATE TABLE subjects(_id INTEGER PRIMARY KEY AUTOINCREMENT,status INTEGER, "
            + "imageUrl TEXT, "
            + "description TEXT, "
            + "subjectID INTEGER, "
            + "name TEXT, " + "ordId INTEGER );");
    // for ask query
    db.execSQL("CREATE TABLE query(_id INTEGER PRIMARY KEY AUTOINCREMENT,image_uuid TEXT, "
            + "image_url TEXT, "
            + "content TEXT, "
            + "kind TEXT, "
            + "timeStamp LONG, "
            + "status INTEGER, " + "statusCode INTEGER );");
    db.execSQL("CREATE TABLE image_cache(_id INTEGER PRIMARY KEY AUTOINCREMENT,image_uuid TEXT, "
            + "cache TEXT, "
            + "time_stamp LONG );");
  }
  /**
   * Drops and recreates problem with the same column list, which empties it; the audio and later
   * columns are added by the steps that follow.
   */
  private static void recreateProblemTable(SQLiteDatabase db) {
    db.execSQL("DROP TABLE IF EXISTS problem;");
    db.execSQL("CREATE TABLE problem(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "user_name TEXT," + "image_uuid TEXT," + "qid TEXT,"
            + "id TEXT," + "image_url TEXT," + "image_path TEXT,"
            + "content TEXT," + "kind INTEGER," + "regResult TEXT,"
            + "question_from TEXT," + "timeStamp LONG,"
            + "status INTEGER," + "statusCode INTEGER );");
  }
  /**
   * Rebuilds Upload with an imgId column, creates replylist, postlist, buylist, audiobuy and
   * messagelist, and widens unread, answer and image_cache. It must run after
   * createUserAndProblemTables, whose tables it alters.
   */
  private static void createUploadAndListTables(SQLiteDatabase db) {
    db.execSQL("DROP TABLE IF EXISTS Upload;");
    db.execSQL("CREATE TABLE Upload(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "imgLocalUuid TEXT," + "imgOriginPath TEXT,"
            + "imgGrayPath TEXT," + "status INTEGER," + "timeStamp LONG,"
            + "blurValue INTEGER," + "retry INTEGER,"
            + "updateTimestamp LONG);");
    // Upload is created without this column and gets it through ALTER, which leaves the same
    // schema as a separate step would.
    db.execSQL("ALTER TABLE Upload ADD COLUMN imgId TEXT ;");

    // replylist and postlist keep _id as plain TEXT with no primary key, so duplicate ids are not
    // rejected.
    db.execSQL("CREATE TABLE replylist(lastmodify TEXT, createtime TEXT,"
            + "content TEXT," + "image_url TEXT,"
            + "author_id TEXT," + "_id TEXT,"
            + "is_accept TEXT,"
            + "best_reply_userid TEXT,post_score TEXT,"
            + "author_gender TEXT," + "author_login_name TEXT,"
            + "author_profile_image_url TEXT);");
    db.execSQL("CREATE TABLE postlist(_id TEXT,score TEXT," + "createtime TEXT,"
            + "lastmodify TEXT,"
            + "grade TEXT," + "image_url TEXT,"
            + "url TEXT," + "subject TEXT,"
            + "content TEXT," + "best_reply_userid TEXT,"
            + "outtime TEXT," + "is_accept TEXT,"
            + "reply_count TEXT," + "reply_user_count TEXT,"
            + "top_type TEXT," + "isself TEXT,"
            + "author_id TEXT," + "author_edu_grade TEXT,"
            + "author_gender TEXT,"
            + "author_login_name TEXT," + "author_profile_image_url TEXT);");
    db.execSQL("CREATE TABLE buylist(_id INTEGER PRIMARY KEY AUTOINCREMENT," + "id TEXT,"
            + "description TEXT," + "gold TEXT," + "createTime TEXT," + "payType TEXT);");
    // Rows already in unread get -1 in this column instead of NULL, and so do new rows that leave
    // it unset.
    db.execSQL("ALTER TABLE unread ADD COLUMN cache_index INTEGER DEFAULT -1;");
    db.execSQL("ALTER TABLE answer ADD COLUMN id TEXT ;");
    db.execSQL("ALTER TABLE answer ADD COLUMN audio_gold INTEGER ;");
    db.execSQL("ALTER TABLE answer ADD COLUMN audio_duration INTEGER ;");
    db.execSQL("ALTER TABLE answer ADD COLUMN audio_url TEXT ;");
    db.execSQL("ALTER TABLE image_cache ADD COLUMN is_ask INTEGER ;");
    db.execSQL("CREATE TABLE audiobuy(_id INTEGER PRIMARY KEY AUTOINCREMENT," + "audio_id TEXT, "+ "token TEXT,"+"audio_path TEXT"+ ");");
    // Like tags, messagelist keys rows on _cid and stores _id as ordinary text.
    db.execSQL("CREATE TABLE messagelist(_cid INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "_id TEXT," + "tag_id TEXT,"
            + "reply_text TEXT," + "text TEXT,"
            + "image_url TEXT," + "score TEXT,"
            + "loginname TEXT," + "profile_image_url TEXT,"
            + "from_user_id TEXT," + "createtime TEXT,"
            + "type TEXT," + "contentid TEXT,"
            + "contenttype TEXT," + "status TEXT"
            + ");");
  }

  /**
   * Version 8 step; it needs problem, answer, image_cache and buylist to exist, so it must follow
   * createUploadAndListTables.
   */
  private static void addAudioColumns(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE problem ADD COLUMN hasAudio INTEGER ;");
    db.execSQL("ALTER TABLE problem ADD COLUMN isPay INTEGER ;");
    db.execSQL("ALTER TABLE problem ADD COLUMN hasNewAudio INTEGER ;");
    db.execSQL("ALTER TABLE problem ADD COLUMN newAudioQuestionId TEXT ;");
    db.execSQL("ALTER TABLE answer ADD COLUMN audio_status TEXT ;");
    db.execSQL("ALTER TABLE image_cache ADD COLUMN is_request_audio INTEGER ;");
    db.execSQL("ALTER TABLE buylist ADD COLUMN goldType TEXT ;");
  }

  /**
   * Version 9 step; all three tables must already exist, and user_info_2 must be the version 5
   * table.
   */
  private static void addScorePushColumns(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE answer ADD COLUMN audio_has_comment INTEGER ;");
    db.execSQL("ALTER TABLE user_info_2 ADD COLUMN score_push_config INTEGER ;");
    db.execSQL("ALTER TABLE circle ADD COLUMN lastmodify LONG ;");
  }

  /**
   * Version 11 step: a new viplist table plus a vip_type column on user_info_2.
   */
  private static void createVipTable(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE viplist(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
      "description TEXT," +
      "durationDesc TEXT," +
      "feePerHourDesc TEXT," +
      "goldType TEXT," +
      "payType TEXT," +
      "teacherMobile TEXT," +
      "salesMobile TEXT," +
      "salesName TEXT," +
      "teacherName TEXT," +
      "time TEXT," +
      "pay TEXT);");

    db.execSQL("ALTER TABLE user_info_2 ADD COLUMN vip_type TEXT ;");
  }

  /**
   * Version 12 step; besides creating wbbuy, teacher, video, videoComment and audio_and_board, it
   * adds settings columns to user_info_2 and columns to problem and circle. It fails if any of
   * those tables already exist, or if the columns already exist.
   */
  private static void createTeacherAndVideoTables(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE wbbuy(_id INTEGER PRIMARY KEY AUTOINCREMENT,"+"wb_id TEXT);");
    db.execSQL("ALTER TABLE user_info_2 ADD COLUMN question_answer_voice_config INTEGER ;");
    db.execSQL("ALTER TABLE user_info_2 ADD COLUMN operation_push_config INTEGER ;");
    db.execSQL("ALTER TABLE user_info_2 ADD COLUMN hottopic_push_config INTEGER ;");
    db.execSQL("ALTER TABLE user_info_2 ADD COLUMN my_entertopic_msg_config INTEGER ;");
    db.execSQL("ALTER TABLE user_info_2 ADD COLUMN my_answer_msg_config INTEGER ;");
    db.execSQL("ALTER TABLE user_info_2 ADD COLUMN my_ask_msg_config INTEGER ;");
    db.execSQL("ALTER TABLE user_info_2 ADD COLUMN communication_msg_config INTEGER ;");
    // The next step, createFriendTable, drops this teacher table, so neither a new nor an upgraded
    // database keeps it after version 14.
    db.execSQL("CREATE TABLE teacher(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        + "name TEXT,"
        + "grade TEXT,"
        + "subject TEXT,"
        + "teacher_photo TEXT,"
        + "teacherId TEXT,"
        + "type INTEGER,"
        + "courseYear INTEGER,"
        + "teacherIdentity INTEGER,"
        + "gender INTEGER,"
        + "star INTEGER,"
        + "selfDescription TEXT,"
        + "follow INTEGER);"
    );
    db.execSQL("CREATE TABLE video(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        + "videoId TEXT,"
        + "videoName TEXT,"
        + "videoPhoto TEXT,"
        + "videoUrl TEXT,"
        + "description TEXT,"
        + "videoCommentNum INTEGER,"
        + "videoTime INTEGER,"
        + "type INTEGER);"
    );
    db.execSQL("CREATE TABLE videoComment(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        + "postId TEXT,"
        + "postContent TEXT,"
        + "postCreateTime LONG,"
        + "userId TEXT,"
        + "userName TEXT,"
        + "userAvatar TEXT,"
        + "userGender INTEGER,"
        + "videoId TEXT);"
    );
    db.execSQL("ALTER TABLE user_info_2 ADD COLUMN edu_school_id TEXT ;");
    db.execSQL("ALTER TABLE user_info_2 ADD COLUMN is_info_complete TEXT ;");
    db.execSQL("CREATE TABLE audio_and_board(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        + "duration INTEGER,"
        + "gold INTEGER,"
        + "hasCommentAudio INTEGER,"
        + "hasNewAudio INTEGER,"
        + "id TEXT,"
        + "is_pay INTEGER,"
        + "name TEXT,"
        + "question_id LONG,"
        + "teacher_id TEXT,"
        + "type INTEGER,"
        + "url TEXT,"
        + "order_id TEXT);"
    );
    db.execSQL("ALTER TABLE problem ADD COLUMN is_selected INTEGER ;");
    db.execSQL("ALTER TABLE circle ADD COLUMN myReplyContent TEXT ;");
    db.execSQL("ALTER TABLE problem ADD COLUMN audioType INTEGER ;");
    db.execSQL("ALTER TABLE circle ADD COLUMN title TEXT ;");
  }

  /**
   * Version 14 step: removes teacher, creates the first friend table and adds type to postlist.
   */
  private static void createFriendTable(SQLiteDatabase db) {
    db.execSQL("DROP TABLE IF EXISTS teacher;");
    // need_invite defaults to -1 and merge_type to 1 for any row inserted without them.
    db.execSQL("CREATE TABLE friend(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        + "status INTEGER,"
        + "display_name TEXT,"
        + "number TEXT,"
        + "contact_id LONG,"
        + "photo_thumbnail_uri TEXT,"
        + "sort_letters TEXT,"
        + "need_invite INTEGER DEFAULT -1,"
        + "merge_type INTEGER DEFAULT 1,"
        + "sort_key TEXT,"
        + "account_name TEXT,"
        + "simple_spell TEXT,"
        + "whole_spell TEXT,"
        + "ch_name TEXT"
        + ");");
    db.execSQL("ALTER TABLE postlist ADD COLUMN type TEXT;");
  }

  private static void addCircleImageColumns(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE circle ADD COLUMN imageUrls TEXT;");
    db.execSQL("ALTER TABLE circle ADD COLUMN userSchool TEXT;");
  }

  /**
   * Version 15 step: drops friend and its rows, then recreates it with invite_type and
   * invite_sms_time_stamp in place of need_invite.
   */
  private static void recreateFriendTable(SQLiteDatabase db) {
    db.execSQL("DROP TABLE IF EXISTS friend;");
    db.execSQL("CREATE TABLE friend(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        + "status INTEGER,"
        + "display_name TEXT,"
        + "number TEXT,"
        + "contact_id LONG,"
        + "photo_thumbnail_uri TEXT,"
        + "sort_letters TEXT,"
        + "invite_type INTEGER,"
        + "merge_type INTEGER DEFAULT 1,"
        + "invite_sms_time_stamp LONG,"
        + "sort_key TEXT,"
        + "account_name TEXT,"
        + "simple_spell TEXT,"
        + "whole_spell TEXT,"
        + "ch_name TEXT"
        + ");");
  }
}
