package com.eltatro.stub.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Backend stand-in (not the app's backend): file upload and download.
 * 1. GET api/Upload with fileMd5 (the app's "YunFileGetFileSign"): answers SignModel {Sign, FileModel};
 * FileModel is there when a file with that MD5 is stored already (the app then skips the upload).
 * 2. POST Uploader/Upload2 (multipart, field file1, with the sign): stores the file, answers its
 * FileModel {Name, Type, Size, Md5, FileKey, FileUrl, ThumbImgUrl, CreatedTime, FileExInfo}: Type is the app's
 * file type ("1" picture, "2" voice, "3" document, "4" other, "5" video), by extension, or "2" for an AMR recording (its
 * bytes begin "#!AMR"; the app's recorder names it with no extension); FileExInfo of a picture "width*height", of an
 * AMR recording its seconds.
 * 3. GET api/Upload with fileKey ("YunFileToYunPan"): files it in the user's cloud disk (YunFile); "".
 * Downloads: GET /{FileKey} serves the bytes (FileUrl is "http://files.example/{FileKey}", the form
 * the app cuts keys from; the app's server setting sends it here).
 * Collections: File {FileKey, Name, Type, Size, Md5, FileUrl, ThumbImgUrl, CreatedTime, FileExInfo};
 * UploadSign {Sign, FileMd5, FileName, PersonId}; YunFile {FileKey, FileName, FileLength, FileType,
 * FolderCode, EntId, PersonId, CreatedTime}.
 */
public class FileEndpoints implements Area {

	/** Host of the app's file URLs. */
	public static final String FILE_HOST = "http://files.example/";

	public void register(Table t) {
		t.get("api/Upload", this::sign, "fileMd5");
		t.get("api/Upload", this::toYunPan, "fileKey");
		t.post("Uploader/Upload2", this::upload).open();
	}

	Object sign(Req r) {
		String sign = UUID.randomUUID().toString().replace("-", "");
		r.store.add("UploadSign", null, "Sign", sign, "FileMd5", r.p("fileMd5"), "FileName", r.p("fileName"), "PersonId",
				r.person());
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("Sign", sign);
		Map<String, Object> known = r.store.first("File", "Md5", r.p("fileMd5"));
		if (known != null && r.p("fileMd5", "").length() > 0) {
			out.put("FileModel", known);
		}
		return out;
	}

	Object upload(Req r) throws Exception {
		if (r.store.first("UploadSign", "Sign", r.p("sign", "-")) == null) {
			throw Req.fail("上传签名无效");
		}
		Req.Upload file = r.files.get("file1");
		if (file == null && !r.files.isEmpty()) {
			file = r.files.values().iterator().next();
		}
		if (file == null) {
			throw Req.fail("没有上传文件");
		}
		String name = file.fileName != null && file.fileName.length() > 0 ? file.fileName : r.p("fileName", "file");
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(file.bytes)));
		Map<String, Object> known = r.store.first("File", "Md5", md5);
		if (known != null) {
			return known;
		}
		int dot = name.lastIndexOf('.');
		String ext = dot >= 0 ? name.substring(dot + 1).toLowerCase() : "";
		String key = md5 + (ext.length() > 0 ? "." + ext : "");
		r.store.putFile(key, file.bytes);
		String url = FILE_HOST + key;
		boolean amr = new String(file.bytes, 0, Math.min(5, file.bytes.length), "ISO-8859-1").equals("#!AMR");
		int type = amr ? 2 : DocEndpoints.fileType(ext, null);
		return r.store.add("File", null, "FileKey", key, "Name", name, "Type", String.valueOf(type), "Size", (long) file.bytes.length,
				"Md5", md5, "FileUrl", url, "ThumbImgUrl", url, "CreatedTime", Table.now(), "FileExInfo",
				type == 1 ? size(file.bytes) : amr ? String.valueOf(amrSeconds(file.bytes)) : "");
	}

	/** Bytes of an AMR-NB frame (its header byte included) by the frame type in bits 3-6 of that byte. */
	private static final int[] AMR_FRAME = { 13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1 };

	/** Whole seconds of an AMR-NB recording ("#!AMR\n", then frames of 20 ms). */
	static int amrSeconds(byte[] bytes) {
		int frames = 0;
		for (int i = 6; i < bytes.length; i += AMR_FRAME[(bytes[i] >> 3) & 0x0f]) {
			frames++;
		}
		return frames * 20 / 1000;
	}

	/** A picture's "width*height" ("0*0" when its bytes are no picture that the JDK reads). */
	static String size(byte[] bytes) {
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
			return img == null ? "0*0" : img.getWidth() + "*" + img.getHeight();
		} catch (IOException e) {
			return "0*0";
		}
	}

	Object toYunPan(Req r) {
		if (r.store.first("File", "FileKey", r.p("fileKey")) == null) {
			throw Req.fail("文件不存在");
		}
		r.store.add("YunFile", null, "FileKey", r.p("fileKey"), "FileName", r.p("fileName"), "FileLength", r.p("fileLength"),
				"FileType", r.p("fileType"), "FolderCode", r.p("folderCode", ""), "EntId", r.ent(), "PersonId", r.person(),
				"CreatedTime", Table.now());
		return "";
	}
}
