/*
 * Turns a site-configuration response into a PvtSiteInfo and, along the way, has two side effects:
 * it posts EventBus events for certain endpoint entries and writes theme colour strings into the
 * app's shared preferences. Most blocks are guarded by has(), so an absent block leaves the
 * matching fields at PvtSiteInfo's defaults or sets them to false. "whitelist_terms" is read
 * without a check. Light and dark colour sets go into separate preference keys, each through its
 * own editor that is applied once its block is done. The parsed object is returned only after
 * every block has been read.
 */
package com.elvalix.android.app.json.parser;

import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.json.model.SiteBadge;
import com.elvalix.android.app.json.model.SiteBadgesInfo;
import com.elvalix.android.app.models.AttendanceSiteModel;
import com.elvalix.core.misc.NoMoreDataException;
import com.elvalix.core.network.APIParser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PvtSiteInfoParser extends APIParser<PvtSiteInfo>
{

    @Override
    public PvtSiteInfo parseResponse(JsonNode rootNode) throws NoMoreDataException {
        PvtSiteInfo pvtSiteInfo = new PvtSiteInfo();
        // Inside the storage block the bucket name and "directories" are required, while
        // acceleration is optional. Directories become a name-to-text map; for example
        // {"images":"img/"} maps "images" to "img/".
        if (rootNode.has("amazon_s3")) {
            JsonNode amazon_s3_node = rootNode.get("amazon_s3");
            pvtSiteInfo.s3BucketName = amazon_s3_node.get("bucket_name").asText();
            if (amazon_s3_node.has("acceleration")) {
                pvtSiteInfo.s3BucketAcceleration = amazon_s3_node.get("acceleration").asText();
            }
            JsonNode dir_node = amazon_s3_node.get("directories");
            HashMap<String, String> dirMappings = new HashMap<>();
            Iterator<Map.Entry<String, JsonNode>> entities = dir_node.fields();
            while (entities.hasNext()) {
                Map.Entry<String, JsonNode> entry = entities.next();
                dirMappings.put(entry.getKey(), entry.getValue().asText());
            }
            pvtSiteInfo.s3DirMappings = dirMappings;
        }
        // True only when the key exists and Jackson's asBoolean() reads it as true, for example
        // the boolean true or the text "true".
        pvtSiteInfo.calendarx_google_conference_event_default = rootNode.has("calendarx_google_conference_event_default") && rootNode.get("calendarx_google_conference_event_default").asBoolean();
        if (rootNode.has("piwik")) {
            pvtSiteInfo.siteId = rootNode.get("piwik").get("site_id").asText();
        }
        // Only the presence of "settings" under "parent" matters; its value is never read.
        pvtSiteInfo.isParentSettingsEnabled = rootNode.has("parent") && rootNode.get("parent").has("settings");
        if (rootNode.has("mobile_preferences")) {
            // Once "mobile_preferences" exists, "enable_offline_lessons" is read with get(), so it
            // must be present too.
            JsonNode preference_node = rootNode.path("mobile_preferences");
            pvtSiteInfo.enable_offline_lessons = preference_node.get("enable_offline_lessons").asBoolean();
        }
        if (rootNode.has("optional_features")){
            JsonNode optionalFeaturesNode = rootNode.get("optional_features");
            if(optionalFeaturesNode.has("quiz_final_score")){
                pvtSiteInfo.isQuizFinalScore = optionalFeaturesNode.get("quiz_final_score").asBoolean();
            }
            if(optionalFeaturesNode.has("bbb")){
                // Numeric flags like this one are on only when the value is exactly 1. A value of
                // 2, or text that asInt() turns into 0, leaves it off.
                pvtSiteInfo.bbb = optionalFeaturesNode.get("bbb").asInt()==1;
            }
            // Content security stays enabled unless the mode is exactly 2. An absent key or a mode
            // of 1 gives true, and a mode of 2 gives false.
            boolean enableContentSetting = !(optionalFeaturesNode.has("content_security_mode") && (optionalFeaturesNode.get("content_security_mode").asInt() == 2));
            boolean enableAvailableDownload = optionalFeaturesNode.has("user_certificate_download") && (optionalFeaturesNode.get("user_certificate_download").asInt() == 1);
            if(optionalFeaturesNode.has("sbgr")){
                pvtSiteInfo.isSbgrEnabled = optionalFeaturesNode.get("sbgr").asInt()==1;
            }

            pvtSiteInfo.enableContentSecurity = enableContentSetting;
            pvtSiteInfo.downloadCertificate = enableAvailableDownload;
            // The badge flag uses asBoolean() while the flags below compare asInt() with 1, so a
            // value of 2 turns badges on but leaves session, programs, absence record and survey
            // off.
            pvtSiteInfo.enable_badges = optionalFeaturesNode.has("badge")?optionalFeaturesNode.get("badge").asBoolean() : false;
            pvtSiteInfo.enable_session = optionalFeaturesNode.has("session")?optionalFeaturesNode.get("session").asInt()==1 : false;
            pvtSiteInfo.programs = optionalFeaturesNode.has("programs")?optionalFeaturesNode.get("programs").asInt()==1 : false;
            pvtSiteInfo.isAbsenceRecordEnabled =  optionalFeaturesNode.has("absence_record") ? optionalFeaturesNode.get("absence_record").asInt() == 1 : false;
            pvtSiteInfo.isSurveyEnabled =  optionalFeaturesNode.has("t_survey") ? optionalFeaturesNode.get("t_survey").asInt() == 1 : false;
        }
        if (rootNode.has("cognito") && rootNode.get("cognito").has("identity_pool_id")) {
            pvtSiteInfo.identityPoolId = rootNode.get("cognito").get("identity_pool_id").asText();
        }
        if (rootNode.has("session")){
            // Within a "session" block, a missing declaration is stored as "-"; without the block
            // the field is left as it was.
            pvtSiteInfo.session_agent_declaration = rootNode.get("session").has("agent_declaration") ? rootNode.get("session").get("agent_declaration").asText() : "-";
        }
        if (rootNode.has("dash_cdn_ping_interval")) {
            // The ping interval is kept as text, not converted to a number.
            pvtSiteInfo.cdnPingInterval = rootNode.get("dash_cdn_ping_interval").asText();
        }
        if(rootNode.has("classroom_completion")){
            pvtSiteInfo.classroomCompletion = rootNode.get("classroom_completion").asBoolean();
        }
        if (rootNode.has("quizng") && rootNode.get("quizng").has("quizng_student_gradebook_performance_chart")) {
            pvtSiteInfo.showGradebookHeatMaps = rootNode.get("quizng").get("quizng_student_gradebook_performance_chart").asBoolean();
        }

        if(rootNode.has("endpoints")){
            // True when "endpoints" has a "digital_resource" key, whatever its value. It is false
            // when "endpoints" lacks that key, and left unchanged when "endpoints" is absent.
            pvtSiteInfo.view_digital_resources = rootNode.get("endpoints").has("digital_resource");
            if(rootNode.get("endpoints").has("gapps-config-settings")){
                pvtSiteInfo.gapps_config_settings = true;
                // Posts an EventResponse with code 428 that carries the raw settings node as its
                // payload, so subscribers receive the configuration itself and not just a flag.
                Contract.EventResponse response = new Contract.EventResponse(428, true, rootNode.get("endpoints").get("gapps-config-settings"));
                EventBus.getDefault().post(response);
            }
            // Add one-drive integration conf data
            if(rootNode.get("endpoints").has("onedrive-conf") || rootNode.get("endpoints").has("onedrive_conf")) {
                // Either spelling of the conf key turns the flag on, and an EventResponse with
                // code 461 is posted with no payload.
                pvtSiteInfo.onedrive_config_settings = true;
                Contract.EventResponse response = new Contract.EventResponse(461, true, null);
                EventBus.getDefault().post(response);
            }
        }

        if (rootNode.has("meetings")) {
            // True only when the text equals one fixed meeting-provider name, ignoring case; any
            // other value sets false.
            pvtSiteInfo.view_meetings = rootNode.get("meetings").asText().equalsIgnoreCase("webex");
        }
        // Read without a has() check, so the root must contain this object. Its values are stored
        // as text, and the map is assigned to the result only after the colour handling.
        JsonNode whitelist_nodes = rootNode.get("whitelist_terms");
        HashMap<String, String> whitelist = new HashMap<>();
        // This iterator variable is reused below for the language entries.
        Iterator<Map.Entry<String, JsonNode>> entities = whitelist_nodes.fields();
        while (entities.hasNext()) {
            Map.Entry<String, JsonNode> entry = entities.next();
            whitelist.put(entry.getKey(), entry.getValue().asText());
        }
        if(rootNode.has("ui_scheme")){
            // A "ui_scheme" block must contain "variables"; "colors" and "dark-colors" are each
            // optional inside it.
            if(rootNode.get("ui_scheme").get("variables").has("colors")){
                JsonNode colors = rootNode.get("ui_scheme").get("variables").get("colors");
                JsonNode navigationBarColor = colors.get("navigation-bar-bg-color");

                JsonNode navigationBarTextColor = colors.get("navigation-bar-text-color");
                JsonNode notificationBadgeBgColor = colors.get("badge-bg-color");
                JsonNode notificationBadgeTextColor = colors.get("badge-text-color");
                JsonNode bodyBackgroundColor = colors.get("body-bg-color");
                JsonNode logoBgColor = colors.get("logo-bg-color");

                JsonNode successTextColor = colors.get("success-color");
                JsonNode successTextTextColor = colors.get("success-text-color");
                JsonNode dangerTextColor = colors.get("danger-color");
                JsonNode dangerTextTextColor = colors.get("danger-text-color");
                JsonNode postsHeaderColor = colors.get("entity-subtle-highlight-color");

                JsonNode primaryColor = colors.get("primary-color");
                JsonNode primaryTextColor = colors.get("primary-text-color");

                JsonNode deadlineColor = colors.get("deadline-bg-color");
                JsonNode deadlineTextColor = colors.get("deadline-text-color");
                JsonNode announcementBgColor = colors.get("announcement-bg-color");
                JsonNode linkColor = colors.get("simple-link-hover-color");

                // All seventeen colour keys read above use get(), so every one must be present
                // whenever "colors" exists. Nothing reaches storage until apply() is called.
                SharedPreferences.Editor editor = App.getInstance().getSharedPrefs().edit();
                editor.putString( "NAV_COLOR", navigationBarColor.asText());

                editor.putString( "NAV_TEXT_COLOR", navigationBarTextColor.asText());
                editor.putString( "BADGE_COLOR", notificationBadgeBgColor.asText());
                editor.putString( "BADGE_TEXT_COLOR", notificationBadgeTextColor.asText());
                editor.putString( "BODY_COLOR", bodyBackgroundColor.asText());
                editor.putString( "LOGO_COLOR", logoBgColor.asText());
                editor.putString( "SUCCESS_COLOR", successTextColor.asText());
                editor.putString( "SUCCESS_TEXT_COLOR", successTextTextColor.asText());
                editor.putString( "DANGER_COLOR", dangerTextColor.asText());
                editor.putString( "DANGER_TEXT_COLOR", dangerTextTextColor.asText());
                editor.putString( "POST_HEADER_COLOR", postsHeaderColor.asText());
                editor.putString( "PRIMARY_COLOR", primaryColor.asText());
                editor.putString( "PRIMARY_TEXT_COLOR", primaryTextColor.asText());
                editor.putString( "DEADLINE_BG_COLOR", deadlineColor.asText());
                editor.putString( "DEADLINE_TEXT_COLOR", deadlineTextColor.asText());
                editor.putString( "ANNOUNCEMENT_BG_COLOR", announcementBgColor.asText());
                editor.putString( "LINK_COLOR", linkColor.asText());
                // The info colours are stored under their JSON key names in lower case, not under
                // upper-case keys like the others.
                if(colors.has("info-color")){
                    JsonNode infoColor = colors.get("info-color");
                    editor.putString( "info-color", infoColor.asText());
                }
                if(colors.has("info-text-color")){
                    JsonNode infoTextColor = colors.get("info-text-color");
                    editor.putString( "info-text-color", infoTextColor.asText());
                }

                // add ui scheme new colors
                if (colors.has("surface")){
                    JsonNode surfaceColor = colors.get("surface");
                    editor.putString( "SURFACE_COLOR", surfaceColor.asText());
                    // A later putString on the same key wins within one editor, so whenever
                    // "surface" is present, PRIMARY_TEXT_COLOR becomes "#FFFFFF" and the server's
                    // primary-text-color is discarded.
                    editor.putString( "PRIMARY_TEXT_COLOR", "#FFFFFF");
                }

                if (colors.has("background")){
                    JsonNode background = colors.get("background");
                    editor.putString( "BACKGROUND_COLOR", background.asText());
                }

                if (colors.has("on-background")){
                    JsonNode background_text = colors.get("on-background");
                    editor.putString( "BACKGROUND_TEXT_COLOR", background_text.asText());
                }

                if (colors.has("surface-border")){
                    JsonNode surfaceBorder = colors.get("surface-border");
                    editor.putString( "SURFACE_BORDER_COLOR", surfaceBorder.asText());
                }

                if (colors.has("title-text")){
                    JsonNode titleTextColor = colors.get("title-text");
                    editor.putString( "TITLE_TEXT_COLOR", titleTextColor.asText());
                }
                if (colors.has("secondary-text")){
                    JsonNode titleSecondaryTextColor = colors.get("secondary-text");
                    editor.putString( "SECONDARY_TEXT_COLOR", titleSecondaryTextColor.asText());
                }

                if (colors.has("default-active-icon-color")) {
                    JsonNode activeIcon_color = colors.get("default-active-icon-color");
                    editor.putString("ICON_DEFAULT_ACTIVE_COLOR", activeIcon_color.asText());
                }

                if (colors.has("default-icon-color")) {
                    JsonNode icon_color = colors.get("default-icon-color");
                    editor.putString("ICON_DEFAULT_COLOR", icon_color.asText());
                }

                if (colors.has("on-surface")){
                    JsonNode surfaceTextColor = colors.get("on-surface");
                    editor.putString( "SURFACE_TEXT_COLOR", surfaceTextColor.asText());
                }

                if (colors.has("background-border")){
                    JsonNode backgroundBorderColor = colors.get("background-border");
                    editor.putString( "BACKGROUND_BORDER_COLOR", backgroundBorderColor.asText());
                }
                // apply() commits the light set in the background; the dark set below uses its own
                // editor.
                editor.apply();
            }
            //dark-colors
            if(rootNode.get("ui_scheme").get("variables").has("dark-colors")){
                // Mirrors the light set with a _DARK suffix. The exceptions are the link colour,
                // stored as LINK_DARK_COLOR, and the info colours, which get a -dark suffix.
                JsonNode darkColors = rootNode.get("ui_scheme").get("variables").get("dark-colors");
                JsonNode navigationBarColor = darkColors.get("navigation-bar-bg-color");
                JsonNode navigationBarTextColor = darkColors.get("navigation-bar-text-color");
                JsonNode notificationBadgeBgColor = darkColors.get("badge-bg-color");
                JsonNode notificationBadgeTextColor = darkColors.get("badge-text-color");
                JsonNode bodyBackgroundColor = darkColors.get("body-bg-color");
                JsonNode logoBgColor = darkColors.get("logo-bg-color");
                JsonNode successTextColor = darkColors.get("success-color");
                JsonNode successTextTextColor = darkColors.get("success-text-color");
                JsonNode dangerTextColor = darkColors.get("danger-color");
                JsonNode dangerTextTextColor = darkColors.get("danger-text-color");
                JsonNode postsHeaderColor = darkColors.get("entity-subtle-highlight-color");
                JsonNode primaryColor = darkColors.get("primary-color");
                JsonNode primaryTextColor = darkColors.get("primary-text-color");
                JsonNode deadlineColor = darkColors.get("deadline-bg-color");
                JsonNode deadlineTextColor = darkColors.get("deadline-text-color");
                JsonNode announcementBgColor = darkColors.get("announcement-bg-color");
                JsonNode linkColor = darkColors.get("simple-link-hover-color");

                SharedPreferences.Editor editor = App.getInstance().getSharedPrefs().edit();
                editor.putString( "NAV_COLOR_DARK", navigationBarColor.asText());
                editor.putString( "NAV_TEXT_COLOR_DARK", navigationBarTextColor.asText());
                editor.putString( "BADGE_COLOR_DARK", notificationBadgeBgColor.asText());
                editor.putString( "BADGE_TEXT_COLOR_DARK", notificationBadgeTextColor.asText());
                editor.putString( "BODY_COLOR_DARK", bodyBackgroundColor.asText());
                editor.putString( "LOGO_COLOR_DARK", logoBgColor.asText());
                editor.putString( "SUCCESS_COLOR_DARK", successTextColor.asText());
                editor.putString( "SUCCESS_TEXT_COLOR_DARK", successTextTextColor.asText());
                editor.putString( "DANGER_COLOR_DARK", dangerTextColor.asText());
                editor.putString( "DANGER_TEXT_COLOR_DARK", dangerTextTextColor.asText());
                editor.putString( "POST_HEADER_COLOR_DARK", postsHeaderColor.asText());
                editor.putString( "PRIMARY_COLOR_DARK", primaryColor.asText());
                editor.putString( "PRIMARY_TEXT_COLOR_DARK", primaryTextColor.asText());
                editor.putString( "DEADLINE_BG_COLOR_DARK", deadlineColor.asText());
                editor.putString( "DEADLINE_TEXT_COLOR_DARK", deadlineTextColor.asText());
                editor.putString( "ANNOUNCEMENT_BG_COLOR_DARK", announcementBgColor.asText());
                editor.putString( "LINK_DARK_COLOR", linkColor.asText());

                if(darkColors.has("info-color")){
                    JsonNode infoColor = darkColors.get("info-color");
                    editor.putString( "info-color-dark", infoColor.asText());
                }
                if(darkColors.has("info-text-color")){
                    JsonNode infoTextColor = darkColors.get("info-text-color");
                    editor.putString( "info-text-color-dark", infoTextColor.asText());
                }

                // add ui scheme new colors
                if (darkColors.has("surface")){
                    JsonNode surfaceColor = darkColors.get("surface");
                    editor.putString( "SURFACE_COLOR_DARK", surfaceColor.asText());
                    // PRIMARY_TEXT_COLOR_DARK may be written up to three times in this editor. The
                    // background step below runs later, so when both "surface" and "background"
                    // exist (say background "#121212"), the final value is "#121212" and not
                    // "#000000".
                    editor.putString( "PRIMARY_TEXT_COLOR_DARK", "#000000");
                }

                if (darkColors.has("on-surface")){
                    JsonNode surfaceTextColor = darkColors.get("on-surface");
                    editor.putString( "SURFACE_TEXT_COLOR_DARK", surfaceTextColor.asText());
                }

                if (darkColors.has("surface-border")){
                    JsonNode surfaceBorder = darkColors.get("surface-border");
                    editor.putString( "SURFACE_BORDER_COLOR_DARK", surfaceBorder.asText());
                }

                if (darkColors.has("title-text")){
                    JsonNode titleTextColor = darkColors.get("title-text");
                    editor.putString( "TITLE_TEXT_COLOR_DARK", titleTextColor.asText());
                }

                if (darkColors.has("secondary-text")){
                    JsonNode titleSecondaryTextColor = darkColors.get("secondary-text");
                    editor.putString( "SECONDARY_TEXT_COLOR_DARK", titleSecondaryTextColor.asText());
                }
                if (darkColors.has("background")){
                    JsonNode background = darkColors.get("background");
                    editor.putString( "BACKGROUND_COLOR_DARK", background.asText());
                    editor.putString( "PRIMARY_TEXT_COLOR_DARK", background.asText());
                }
                if (darkColors.has("on-background")){
                    JsonNode background_text = darkColors.get("on-background");
                    editor.putString( "BACKGROUND_TEXT_COLOR_DARK", background_text.asText());
                }

                if (darkColors.has("background-border")){
                    JsonNode backgroundBorderColor = darkColors.get("background-border");
                    editor.putString( "BACKGROUND_BORDER_COLOR_DARK", backgroundBorderColor.asText());
                }

                if (darkColors.has("default-icon-color")) {
                    JsonNode defaultIcon_color = darkColors.get("default-icon-color");
                    editor.putString( "ICON_DEFAULT_COLOR_DARK", defaultIcon_color.asText());
                }

                if (darkColors.has("default-active-icon-color")) {
                    JsonNode activeIcon_color = darkColors.get("default-active-icon-color");
                    editor.putString("ICON_DEFAULT_ACTIVE_COLOR_DARK", activeIcon_color.asText());
                }
                editor.apply();
            }
        }
        // Assigned whether or not "ui_scheme" was present, and as an empty map when
        // "whitelist_terms" has no fields.
        pvtSiteInfo.whitelistTerms = whitelist;


        // Expects an object of objects. For example {"en":{"name":"English"}} gives "en" mapped to
        // {"name" -> "English"}. The map is always assigned and is empty when the key is absent.
        HashMap<String,HashMap<String,String>> availableLangs = new HashMap<>();
        JsonNode availLangNode;
        if (rootNode.has("available_languages")) {
            availLangNode = rootNode.get("available_languages");
            entities = availLangNode.fields();
            while (entities.hasNext()) {
                HashMap<String,String> langCodes = new HashMap<>();
                Map.Entry<String, JsonNode> entry = entities.next();
                JsonNode langNodes = entry.getValue();
                Iterator<Map.Entry<String, JsonNode>> langEntries = langNodes.fields();
                while (langEntries.hasNext()) {
                    Map.Entry<String, JsonNode> entry1 = langEntries.next();
                    langCodes.put(entry1.getKey(), entry1.getValue().asText());
                }
                availableLangs.put(entry.getKey(), langCodes);
            }
        }

        pvtSiteInfo.available_languages = availableLangs;
        if(rootNode.has("attendance")) {
            JsonNode attendanceNode =  rootNode.get("attendance");
            if(attendanceNode.has("attendance_duration")) {
                // Each attendance setting below is assigned only when its own key is present,
                // leaving the PvtSiteInfo value otherwise.
                pvtSiteInfo.attendanceDuration = attendanceNode.get("attendance_duration").asBoolean();
            }
            if(attendanceNode.has("enabled_types")) {
                JsonNode enabledTypes = attendanceNode.get("enabled_types");
                List<String> list = new ArrayList<>();
                for(JsonNode enabledType:enabledTypes) {
                    list.add(enabledType.asText());
                }
                pvtSiteInfo.attendanceEnabledType = list;
            }
            if(attendanceNode.has("statuses")) {
                HashMap<Integer,AttendanceSiteModel> siteModelHashMap = new HashMap<>();
                // Each status becomes one model, with every property optional and the colour text
                // trimmed of surrounding spaces.
                Iterator<JsonNode> statusNodes = attendanceNode.get("statuses").iterator();
                List<AttendanceSiteModel> list = new ArrayList<>();
                while (statusNodes.hasNext()) {
                    JsonNode statusNode = statusNodes.next();
                    AttendanceSiteModel attendanceSiteModel = new AttendanceSiteModel();
                    if(statusNode.has("tid")) {
                        attendanceSiteModel.setTid(statusNode.get("tid").asInt());
                    }
                    if(statusNode.has("weight")) {
                        attendanceSiteModel.setWeight(statusNode.get("weight").asDouble());
                    }
                    if(statusNode.has("value")) {
                        attendanceSiteModel.setValue(statusNode.get("value").asInt());
                    }
                    if (statusNode.has("name")) {
                        attendanceSiteModel.setName(statusNode.get("name").asText());
                    }
                    if(statusNode.has("color")) {
                        attendanceSiteModel.setColor(statusNode.get("color").asText().trim());
                    }
                    list.add(attendanceSiteModel);
                    // "tid" is read here without a check, so each status needs one. The list keeps
                    // array order and every status, but in the map a repeated tid replaces the
                    // earlier model.
                    siteModelHashMap.put(statusNode.get("tid").asInt(),attendanceSiteModel);
                }
                pvtSiteInfo.attendanceStatus = siteModelHashMap;
                pvtSiteInfo.attendanceSiteModels = list;
            }
            if(attendanceNode.has("thresholds")) {
                JsonNode thresholdNode = attendanceNode.get("thresholds");
                if(thresholdNode.has("past")) {
                    // Past and future thresholds are stored as ints, each only when present.
                    pvtSiteInfo.attendancePastThreshold = thresholdNode.get("past").asInt();
                }
                if(thresholdNode.has("future")) {
                    pvtSiteInfo.attendanceFutureThreshold = thresholdNode.get("future").asInt();
                }
            }
        }
        if(rootNode.has("badges")) {
            HashMap<String, SiteBadge> siteBadgeHashMap = new HashMap<>();
            // elements() walks the values of the "badges" object (or the items of an array). Each
            // badge needs "type", "name", "title", "description" and "levels".
            Iterator<JsonNode> entries  = rootNode.get("badges").elements();
            while (entries.hasNext()) {
                JsonNode node = entries.next();
                SiteBadge siteBadge = new SiteBadge();
                siteBadge.type = node.get("type").asText();
                siteBadge.name = node.get("name").asText();
                siteBadge.title = node.get("title").asText();
                siteBadge.description = node.get("description").asText();
                JsonNode levels = node.get("levels");
                siteBadge.siteBadgeLevel = new HashMap<>();
                // Level keys are dropped and the properties of all levels are merged into one map
                // of key to android xhdpi text. For example, a "gold" property in levels "1" and
                // "2" leaves one "gold" entry, taken from whichever level comes later.
                Iterator<Map.Entry<String,JsonNode>> levelIterator = levels.fields();
                while (levelIterator.hasNext()) {
                    JsonNode levelNode = levelIterator.next().getValue();
                    Iterator<Map.Entry<String,JsonNode>> propertyIterator = levelNode.fields();
                    while (propertyIterator.hasNext()) {
                        Map.Entry<String,JsonNode> property = propertyIterator.next();
                        JsonNode propertyNode = property.getValue();
                        String url = propertyNode.path("android").get("xhdpi").asText();
                        siteBadge.siteBadgeLevel.put(property.getKey(),url);
                    }
                }
                // Badges are keyed by type, so a repeated type replaces the earlier badge.
                siteBadgeHashMap.put(siteBadge.type,siteBadge);
            }
            SiteBadgesInfo info = new SiteBadgesInfo();
            info.siteBadges = siteBadgeHashMap;
            pvtSiteInfo.siteBadgesInfo = info;
        }

        return pvtSiteInfo;
    }
}
