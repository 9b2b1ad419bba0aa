/*
 * Turns one attempt's JSON into a UserAttempt: the typed text answer, the first score entry as raw
 * JSON text, the uploaded attachments, and an AnswerSet that Jackson maps from the same root.
 * Attachments are built in two static steps. setUpAttachmentData sorts each file node by its mime
 * type into an InstructionModel tagged with a fileType string. getGivenAnswerAttachmentList then
 * wraps each one in a PostAttachmentModel whose attachment type id is picked from that string.
 * Both helpers are public and static and take a bare JsonNode, so they can be called without a
 * parser instance.
 */
package com.elvalix.android.app.json.parser;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.enums.AttachmentType;
import com.elvalix.android.app.json.model.UserAttempt;
import com.elvalix.android.app.models.AnswerSet;
import com.elvalix.android.app.models.GoogleDriveModel;
import com.elvalix.android.app.models.InstructionModel;
import com.elvalix.android.app.models.OneDriveModel;
import com.elvalix.android.app.models.PostAttachmentModel;
import com.elvalix.core.misc.NoMoreDataException;
import com.elvalix.core.network.APIParser;

import java.util.ArrayList;

public class UserAttemptParser extends APIParser<UserAttempt> {
	/**
	 * Requires asid and answers at the root, since get returns null for a missing key and the next
	 * call on it would throw.
	 */
	@Override
	public UserAttempt parseResponse(JsonNode root) throws NoMoreDataException {
		UserAttempt attempt = new UserAttempt();
		attempt.asid = root.get("asid").asText();

		// Only the first answer entry is read. On an empty answers array get(0) returns null,
		// which both the textarea check and getGivenAnswerAttachmentList accept.
		JsonNode answers = root.get("answers").get(0);
		if (answers != null && answers.has("answer_element")) {
			if (answers.get("answer_element").has("textarea")){
				if (answers.get("answer_element").get("textarea").has("given_answer")) {
					attempt.textarea = answers.get("answer_element").get("textarea").get("given_answer").asText();
					// Jackson's asText renders a JSON null as the text "null", so this maps it
					// back to a Java null.
					if (attempt.textarea.equals("null")){
						attempt.textarea = null;
					}
				}
			}
		}

		// Only the first score entry is kept, as its JSON text via toString rather than parsed; a
		// missing key or empty scores array leaves scores unset.
		if (root.has("scores")) {
			if (root.get("scores").size() > 0) {
				attempt.scores = root.get("scores").get(0).toString();
			}
		}

        // Uses the same first answer entry as the textarea; a null entry or one without files
        // yields an empty list, not null.
        attempt.attachments = getGivenAnswerAttachmentList(answers);

        // The whole root, not just answers, is mapped into AnswerSet. A mapping failure is only
        // printed, leaving answerSet at its default while the rest of the attempt is still
        // returned.
        try {
            attempt.answerSet = App.objectMapper.treeToValue(root, AnswerSet.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return attempt;
	}


    /**
     * Reads the file nodes under answer_element.file.given_answer and returns one
     * PostAttachmentModel per node, in array order; if any level of that path is absent the list
     * is empty.
     */
    public static ArrayList<PostAttachmentModel> getGivenAnswerAttachmentList(JsonNode answers){
        ArrayList<PostAttachmentModel> attachmentModelArrayList = new ArrayList<>();
        if (answers != null && answers.has("answer_element")) {
            if (answers.get("answer_element").has("file")) {
                if (answers.get("answer_element").get("file").has("given_answer")) {
                    ArrayList<InstructionModel> instructionList = setUpAttachmentData(answers.get("answer_element").get("file").get("given_answer"));
                    for (int i = 0; i < instructionList.size(); i++) {
                        InstructionModel insModel = instructionList.get(i);
                        PostAttachmentModel model = new PostAttachmentModel();
                        model.setInstructionModel(insModel);
                        // fileType comes from setUpAttachmentData, e.g. a node with filemime
                        // image/png arrives as image and gets AttachmentType.IMAGE's id; a value
                        // not listed here leaves the attachment type unset.
                        switch (insModel.getFileType()) {
                            case "image":
                                model.setAttachmentType(AttachmentType.IMAGE.getId());
                                break;
                            case "file":
                                model.setAttachmentType(AttachmentType.FILE.getId());
                                break;
                            case "video":
                                model.setAttachmentType(AttachmentType.VIDEO.getId());
                                break;
                            case "audio":
                                model.setAttachmentType(AttachmentType.AUDIO.getId());
                                break;
                            case "onedrive":
                                model.setAttachmentType(AttachmentType.ONEDRIVE.getId());
                                break;
                            case "gdrive":
                                model.setAttachmentType(AttachmentType.GDRIVE.getId());
						default:
							break;
                        }
                        attachmentModelArrayList.add(model);
                    }
                }
            }
        }
        return attachmentModelArrayList;
    }


	/**
	 * Builds one InstructionModel per element of a JSON array, in order. The branch is chosen by
	 * substring of filemime, tested as image, audio, video, then anything else, so audio/mpeg
	 * lands in the audio branch and application/pdf in the last one. Every node needs filemime,
	 * title and fid, since each is read without a has check; a non-numeric fid reads as 0 through
	 * asInt.
	 */
	public static ArrayList<InstructionModel> setUpAttachmentData(JsonNode root) {

		ArrayList<InstructionModel> instructionModels = new ArrayList<>();

		for (int i = 0; i < root.size(); i++) {
			JsonNode node = root.get(i);

            if (node.get("filemime").asText().contains("image")){
                String title = node.get("title").asText();
                int fid = node.get("fid").asInt();
                String href = node.get("href").asText();

                // A preview link replaces href with ?preview_source=answer appended, e.g. preview
                // P becomes P?preview_source=answer. Without preview the plain href is kept, so
                // href is required in this branch.
                if (node.has("preview")){
                    href = node.get("preview").asText()+"?preview_source=answer";
                }

                String downloadUrl = null;
                // A JSON null download reads as the text "null" and is stored as a Java null;
                // every branch repeats this rule.
                if (node.has("download")) {
                    downloadUrl = (!node.get("download").asText().equals("null"))?node.get("download").asText():null;
                }

                String link_full = null;
                if (node.has("uri_full")) {
                    link_full = node.get("uri_full").asText();
                }

				InstructionModel model = new InstructionModel();
                model.setFid(fid);
                model.setTitle(title);
                model.setUriFull(link_full);
                model.setHref(href);
                model.setDownloadUrl(downloadUrl);
                // The original mime is dropped: both mime and type become the plain image tag that
                // getGivenAnswerAttachmentList switches on.
                model.setFileMime("image");
                model.setFileType("image");

                // Only this branch and the last one copy document_type.
                if (node.has("document_type")){
                    String document_type = node.get("document_type").asText();
                    model.setDocumentType(document_type);
                }

                instructionModels.add(model);
            }else if (node.get("filemime").asText().contains("audio")){
                String title = node.get("title").asText();
                int fid = node.get("fid").asInt();
                String href = null;
                if (node.has("href")) {
                    href = node.get("href").asText();
                }

                String link_full = null;
                if (node.has("uri_full")) {
                    link_full = node.get("uri_full").asText();
                }

                // The first stream present in this order replaces href: vnd.apple.mpegurl, mpeg,
                // application/vnd.apple.mpegurl, application/mpeg. With none of them the plain
                // href, or null, stays.
                if (node.has("playable")) {
                    JsonNode playable = node.get("playable");
                    if (playable.has("vnd.apple.mpegurl")) {
                        href = playable.get("vnd.apple.mpegurl").asText();
                    } else if (playable.has("mpeg")) {
                        href = playable.get("mpeg").asText();
                    } else if (playable.has("application/vnd.apple.mpegurl")) {
						href = playable.get("application/vnd.apple.mpegurl").asText();
                    }else if (playable.has("application/mpeg")) {
                        href = playable.get("application/mpeg").asText();
                    }
                }

                String downloadUrl = null;
                if (node.has("download")) {
                    downloadUrl = (!node.get("download").asText().equals("null"))?node.get("download").asText():null;
                }

				InstructionModel model = new InstructionModel();
                model.setFid(fid);
                model.setTitle(title);
                model.setHref(href);
                model.setDownloadUrl(downloadUrl);
                model.setUriFull(link_full);
                model.setFileMime("audio");
                model.setFileType("audio");

                instructionModels.add(model);

            }else if (node.get("filemime").asText().contains("video")){
                String title = node.get("title").asText();
                int fid = node.get("fid").asInt();

                String link_full = null;
                if (node.has("uri_full")) {
                    link_full = node.get("uri_full").asText();
                }

                String previewImage = null;
                // Only the first thumbnail is used; an empty thumbnails container leaves the
                // preview image null.
                if (node.has("thumbnails")) {
                    if(node.get("thumbnails").iterator().hasNext()){
                        previewImage = node.get("thumbnails").iterator().next().asText();
                    }
                }

                String href = null;
                if (node.has("href")) {
                    href = node.get("href").asText();
                }

                // application/vnd.apple.mpegurl is preferred over mp4, and either one replaces
                // href.
                if (node.has("playable")) {
                    JsonNode playable = node.get("playable");
                    if (playable.has("application/vnd.apple.mpegurl")) {
                        href = playable.get("application/vnd.apple.mpegurl").asText();
                    }else if (playable.has("mp4")) {
						href = playable.get("mp4").asText();
					}
                }

                String downloadUrl = null;
                if (node.has("download")) {
                    downloadUrl = (!node.get("download").asText().equals("null"))?node.get("download").asText():null;
                }

				InstructionModel model = new InstructionModel();
                model.setFid(fid);
                model.setTitle(title);
                model.setHref(href);
                model.setDownloadUrl(downloadUrl);
                model.setThumbnail(previewImage);
                model.setUriFull(link_full);
                model.setFileMime("video");
                model.setFileType("video");

                instructionModels.add(model);

            }else {
                // Any other mime lands here. document_type is read without a has check, so it must
                // be present; it then selects OneDrive, Google or generic file handling.
                String title = node.get("title").asText();
                int fid = node.get("fid").asInt();
                String filemime = node.get("filemime").asText();
                String document_type = node.get("document_type").asText();

                String link_full = null;
                if (node.has("uri_full")) {
                    link_full = node.get("uri_full").asText();
                }

                boolean embeddable = false;
                // A missing embeddable flag keeps the default false.
                if (node.has("embeddable")) {
                    embeddable = (node.get("embeddable").asBoolean()==true)?true:false;
                }

                String file_link = null;
                // For ordinary files the preview link is preferred over href; the two cloud
                // document cases below replace it with href when href exists.
                if (node.has("preview")) {
                    file_link = node.get("preview").asText();
                }else if (node.has("href")) {
					file_link= node.get("href").asText();
				}

                String downloadUrl = null;
                if (node.has("download")) {
                    downloadUrl = (!node.get("download").asText().equals("null"))?node.get("download").asText():null;
                }

				InstructionModel ins = new InstructionModel();
                ins.setIsEmbedded(embeddable);

                if (document_type != null) {
                    ins.setDocumentType(document_type);

                    // A OneDrive document uses href as its link when present, stored in both the
                    // OneDriveModel and the instruction's href.
                    if (document_type.equals("onedrive-simple-document")){
                        if (node.has("href")) {
							file_link = node.get("href").asText();
                        }

						OneDriveModel onedriveModel = new OneDriveModel();
                        onedriveModel.setLink(file_link);
                        ins.setHref(file_link);
                        ins.setDownloadUrl(downloadUrl);
                        onedriveModel.setmName(title);
                        ins.setFid(fid);
                        ins.setTitle(title);
                        ins.setUriFull(link_full);
                        ins.setOneDriveModel(onedriveModel);
                        ins.setFileMime("onedrive");
                        ins.setFileType("onedrive");

                    }else if (document_type.equals("google-simple-document")){
                        if (node.has("href")) {
							file_link = node.get("href").asText();
                        }

						GoogleDriveModel googleDriveModel = new GoogleDriveModel();
                        googleDriveModel.setUrl(file_link);
                        googleDriveModel.setEmbedUrl(file_link);
                        googleDriveModel.setName(title);
                        ins.setFid(fid);
                        ins.setHref(file_link);
                        ins.setDownloadUrl(downloadUrl);
                        ins.setTitle(title);
                        ins.setUriFull(link_full);
                        ins.setGoogleDriveModel(googleDriveModel);
                        ins.setFileMime("gdrive");
                        ins.setFileType("gdrive");

                    }else {
                        // Any other document type is a generic file: fileType becomes file, while
                        // mime and extension both receive the raw filemime text, e.g.
                        // application/pdf for each.
                        ins.setFid(fid);
                        ins.setTitle(title);
                        ins.setHref(file_link);
                        ins.setDownloadUrl(downloadUrl);
                        ins.setFileMime(node.get("filemime").asText());
                        ins.setFileType("file");
                        ins.setUriFull(link_full);
                        ins.setFileExtension(filemime);
                    }
                }

                instructionModels.add(ins);
			}
		}

		return instructionModels;
	}
}
