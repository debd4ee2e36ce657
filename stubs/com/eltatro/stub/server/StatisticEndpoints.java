package com.eltatro.stub.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Backend stand-in (not the app's backend): the signed-in member's statistics (ui/statistic), counted
 * from the other areas' collections: Task (TaskEndpoints: AuthorId, AssignToId, Participants[{Id}], Status
 * 2/4 open, 8/16 finished, 32 cancelled, CreateTime), Record (ScheduleEndpoints: EntUserId, ScheduleDate,
 * Status 1 open / 2 done), CheckIn (CheckInEndpoints: EntUserId, CheckInTime, Latitude, Longitude) and Prj
 * (ProjectEndpoints: CreatorId, AccepterId, ParticipantIds[], CreatedTime). "Week" is the 7 days up to
 * today, "month" the 30 days up to today; a cancelled task is not counted.
 * 426 GET api/Statistic allSta -> [StaImgModel {Module (1 tasks, 2 check-ins, 3 records), FileModel}]: one
 * bar chart (PNG, one bar per day; the finished part in red) per module the member has something in that
 * week; the picture is stored as a File (FileEndpoints) and served from its FileUrl.
 * 427 GET api/Statistic staDetails -> StaDetailModel {TaskDetail {InChargeCount/InChargeTotalCount,
 * ParticipantCount/ParticipantTotalCount, CreateCount/CreateTotalCount: finished / all of the week's tasks
 * of that role}, RecordDetail {TotalCount, CompleteCount, DoingCount}, CheckInDetail {Distance: km along
 * the week's check-ins in time order}, ProjectDetail {InChargeCount, ParticipantCount, CreateCount: the
 * month's projects}}; a part the member has nothing in is left out.
 */
public class StatisticEndpoints implements Area {

	public void register(Table t) {
		t.get("api/Statistic", this::images, "allSta");
		t.get("api/Statistic", this::details, "staDetails");
	}

	// ================================================================== 426

	Object images(Req r) throws Exception {
		List<String> days = days(7);
		List<Object> out = new ArrayList<Object>();
		int[] all = new int[days.size()], done = new int[days.size()];
		boolean any = false;
		for (Map<String, Object> task : tasks(r, days.get(0))) {
			int i = days.indexOf(day(task.get("CreateTime")));
			all[i]++;
			if (finished(task)) {
				done[i]++;
			}
			any = true;
		}
		if (any) {
			out.add(image(r, 1, all, done));
		}
		all = new int[days.size()];
		done = new int[days.size()];
		List<Map<String, Object>> checkIns = checkIns(r, days.get(0));
		for (Map<String, Object> c : checkIns) {
			all[days.indexOf(day(c.get("CheckInTime")))]++;
		}
		if (!checkIns.isEmpty()) {
			out.add(image(r, 2, all, done));
		}
		all = new int[days.size()];
		List<Map<String, Object>> records = records(r, days.get(0));
		for (Map<String, Object> rec : records) {
			int i = days.indexOf(day(rec.get("ScheduleDate")));
			all[i]++;
			if ("2".equals(Store.str(rec.get("Status")))) {
				done[i]++;
			}
		}
		if (!records.isEmpty()) {
			out.add(image(r, 3, all, done));
		}
		return out;
	}

	/** StaImgModel of one module: the chart is stored (once per content) as a File. */
	private Map<String, Object> image(Req r, int module, int[] all, int[] done) throws Exception {
		int w = 560, h = 400, max = 1;
		for (int n : all) {
			max = Math.max(max, n);
		}
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.LIGHT_GRAY);
		g.drawLine(20, h - 20, w - 20, h - 20);
		int slot = (w - 40) / all.length;
		for (int i = 0; i < all.length; i++) {
			int x = 20 + i * slot + slot / 4, bw = slot / 2;
			int ha = (h - 60) * all[i] / max, hd = (h - 60) * done[i] / max;
			g.setColor(new Color(0x4A90E2));
			g.fillRect(x, h - 20 - ha, bw, ha);
			g.setColor(new Color(0xF77462));
			g.fillRect(x, h - 20 - hd, bw, hd);
		}
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bytes);
		byte[] png = bytes.toByteArray();
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(png)));
		String key = md5 + ".png", url = FileEndpoints.FILE_HOST + key;
		if (r.store.first("File", "FileKey", key) == null) {
			r.store.putFile(key, png);
			r.store.add("File", null, "FileKey", key, "Name", "statistic" + module + ".png", "Type", "png", "Size",
					(long) png.length, "Md5", md5, "FileUrl", url, "ThumbImgUrl", url, "CreatedTime", Table.now(), "FileExInfo", "");
		}
		Map<String, Object> file = new LinkedHashMap<String, Object>();
		file.put("Id", AttendanceEndpoints.id(md5, 1));
		file.put("AliasFileName", "statistic" + module + ".png");
		file.put("ExtensionName", "png");
		file.put("FileLength", png.length);
		file.put("Md5", md5);
		file.put("FileKey", key);
		file.put("FilePath", url);
		file.put("FileType", 1);
		file.put("ImageWidth", w);
		file.put("ImageHeight", h);
		file.put("ThumbnailFilePath", url);
		file.put("UpdatedTime", Table.now());
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Module", module);
		m.put("FileModel", file);
		return m;
	}

	// ================================================================== 427

	Object details(Req r) {
		String weekFrom = days(7).get(0);
		Map<String, Object> out = new LinkedHashMap<String, Object>();

		List<Map<String, Object>> tasks = tasks(r, weekFrom);
		if (!tasks.isEmpty()) {
			int[] n = new int[6];
			for (Map<String, Object> task : tasks) {
				int role = TaskEndpoints.roleOf(task, r.user());
				int f = finished(task) ? 1 : 0;
				if ((role & 2) != 0) {
					n[0] += f;
					n[1]++;
				}
				if ((role & 4) != 0) {
					n[2] += f;
					n[3]++;
				}
				if ((role & 1) != 0) {
					n[4] += f;
					n[5]++;
				}
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("InChargeCount", n[0]);
			m.put("InChargeTotalCount", n[1]);
			m.put("ParticipantCount", n[2]);
			m.put("ParticipantTotalCount", n[3]);
			m.put("CreateCount", n[4]);
			m.put("CreateTotalCount", n[5]);
			out.put("TaskDetail", m);
		}

		List<Map<String, Object>> records = records(r, weekFrom);
		if (!records.isEmpty()) {
			int complete = 0;
			for (Map<String, Object> rec : records) {
				if ("2".equals(Store.str(rec.get("Status")))) {
					complete++;
				}
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("TotalCount", records.size());
			m.put("CompleteCount", complete);
			m.put("DoingCount", records.size() - complete);
			out.put("RecordDetail", m);
		}

		List<Map<String, Object>> checkIns = checkIns(r, weekFrom);
		if (!checkIns.isEmpty()) {
			double metres = 0;
			double[] last = null;
			for (Map<String, Object> c : checkIns) {
				double[] p = AttendanceEndpoints.point(Store.str(c.get("Latitude")), Store.str(c.get("Longitude")));
				if (p == null) {
					continue;
				}
				if (last != null) {
					metres += AttendanceEndpoints.distance(last[0], last[1], p[0], p[1]);
				}
				last = p;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("Distance", (int) Math.round(metres / 1000));
			out.put("CheckInDetail", m);
		}

		String monthFrom = days(30).get(0);
		int inCharge = 0, participant = 0, create = 0;
		boolean anyPrj = false;
		for (Map<String, Object> prj : r.store.find("Prj", "EntId", r.ent())) {
			if (day(prj.get("CreatedTime")).compareTo(monthFrom) < 0) {
				continue;
			}
			boolean a = Store.same(prj.get("AccepterId"), r.user()), c = Store.same(prj.get("CreatorId"), r.user());
			boolean p = false;
			for (Object id : Forms.list(prj.get("ParticipantIds"))) {
				p |= Store.same(id, r.user());
			}
			inCharge += a ? 1 : 0;
			create += c ? 1 : 0;
			participant += p ? 1 : 0;
			anyPrj |= a || c || p;
		}
		if (anyPrj) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("InChargeCount", inCharge);
			m.put("ParticipantCount", participant);
			m.put("CreateCount", create);
			out.put("ProjectDetail", m);
		}
		return out;
	}

	// ================================================================== the member's items since a day

	/** The member's tasks (any role) created from the day on, not cancelled. */
	private static List<Map<String, Object>> tasks(Req r, String from) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		String today = days(1).get(0);
		for (Map<String, Object> task : r.store.find("Task", "EntId", r.ent())) {
			String d = day(task.get("CreateTime"));
			if (d.compareTo(from) >= 0 && d.compareTo(today) <= 0 && !"32".equals(Store.str(task.get("Status")))
					&& TaskEndpoints.roleOf(task, r.user()) != 0) {
				out.add(task);
			}
		}
		return out;
	}

	private static boolean finished(Map<String, Object> task) {
		String st = Store.str(task.get("Status"));
		return "8".equals(st) || "16".equals(st);
	}

	/** The member's records dated from the day up to today. */
	private static List<Map<String, Object>> records(Req r, String from) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		String today = days(1).get(0);
		for (Map<String, Object> rec : r.store.find("Record", "EntId", r.ent(), "EntUserId", r.user())) {
			String d = day(rec.get("ScheduleDate"));
			if (d.compareTo(from) >= 0 && d.compareTo(today) <= 0) {
				out.add(rec);
			}
		}
		return out;
	}

	/** The member's check-ins from the day up to now, oldest first. */
	private static List<Map<String, Object>> checkIns(Req r, String from) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		String today = days(1).get(0);
		for (Map<String, Object> c : r.store.find("CheckIn", "EntId", r.ent(), "EntUserId", r.user())) {
			String d = day(c.get("CheckInTime"));
			if (d.compareTo(from) >= 0 && d.compareTo(today) <= 0) {
				out.add(c);
			}
		}
		Collections.sort(out, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Store.str(a.get("CheckInTime")).compareTo(Store.str(b.get("CheckInTime")));
			}
		});
		return out;
	}

	/** The last n days up to today (yyyy-MM-dd), oldest first. */
	private static List<String> days(int n) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -(n - 1));
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			out.add(f.format(c.getTime()));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return out;
	}

	private static String day(Object time) {
		String s = Store.str(time);
		return s.length() >= 10 ? s.substring(0, 10) : s;
	}
}
