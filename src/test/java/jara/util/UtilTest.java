/*
 * Exercises the helper classes in jara.util: date and time parsing, a reversible string cipher,
 * file storage under a base directory, image resizing, the local address, locale state, decimal
 * arithmetic and mail sending. Mail goes to a GreenMail SMTP server on a free port. A server
 * socket that accepts connections but never answers drives the give-up path.
 */
package jara.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

public class UtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void dateUtilReadsDatesAndCountsToToday() {
		Date date = java.sql.Date.valueOf("2021-03-07");
		assertEquals("07", GDateUtilDateTime.getDay(date));
		assertEquals("03", GDateUtilDateTime.getMonth(date));
		assertEquals("2021", GDateUtilDateTime.getYear(date));
		LocalDate start = LocalDate.of(2021, 3, 7);
		// The expected counts are computed from LocalDate.now, so the checks hold on whatever day
		// the test runs.
		assertEquals(ChronoUnit.DAYS.between(start, LocalDate.now()), GDateUtilDateTime.getCountDayFromToEnd(2021, 3, 7));
		assertEquals(ChronoUnit.MONTHS.between(start, LocalDate.now()), GDateUtilDateTime.getCountMonthFromToEnd(2021, 3, 7));
	}

	@Test
	public void decryptUndoesEncrypt() {
		GEncryptDecrypt cipher = new GEncryptDecrypt();
		// Encrypting with key 3 must give the fixed text below, and decrypting that text with the
		// same key must return the input.
		String encrypted = cipher.encrypt("Rank me", 3).toString();
		assertEquals("Udqn#ph", encrypted);
		assertEquals("Rank me", cipher.decrypt(encrypted, 3).toString());
	}

	@Test
	public void storageFileIsCreatedReadAndDeleted() throws Exception {
		// catalina.base points at the temporary folder, so the helper's folder name resolves
		// inside it. The test expects readFile to give the last line written and the delete to
		// leave the folder empty.
		System.setProperty("catalina.base", folder.getRoot().getPath());
		File dir = folder.newFolder("store");
		GFileIOUtil.createFile("first\nlast", "store", "model");
		assertEquals("last", GFileIOUtil.readFile("model", "store"));
		GFileIOUtil.deleteFile("model", "store");
		assertEquals(0, dir.list().length);
	}

	@Test
	public void imageIsResizedIntoTheBoxAsJpeg() throws Exception {
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		// A blank 40 by 20 image fitted into a 10 by 10 box keeps its 2:1 ratio, so the result is
		// 10 by 5.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB), "png", png);
		BufferedImage resized = ImageIO.read(new ByteArrayInputStream(GImageUtil.imageResize(png.toByteArray(), 10, 10)));
		assertEquals(10, resized.getWidth());
		assertEquals(5, resized.getHeight());
	}

	@Test
	public void localIpAddressIsKnown() throws Exception {
		String ip = GLocalUtil.getIPAddress();
		assertNotNull(ip);
		// The address must be a numeric literal: resolving it and printing it back gives the same
		// text.
		assertEquals(ip, InetAddress.getByName(ip).getHostAddress());
	}

	@Test
	public void localeIsSetAndCleared() {
		// GLocale keeps its locale between calls, and clear must bring it back to the JVM default.
		GLocale.setLocale("en_US");
		assertEquals(Locale.US, GLocale.getLocale());
		assertEquals("US", GLocale.getCountry());
		GLocale.clear();
		assertEquals(Locale.getDefault(), GLocale.getLocale());
	}

	@Test
	public void mathUtilDividesToFiveDecimalsAndPowers() {
		// BigDecimal equality also compares scale, so 2/3 must come back as 0.66667 and zero as
		// 0.00000, both with five decimals.
		assertEquals(new BigDecimal("0.66667"), GMathUtil.bdDivide(new BigDecimal(2), new BigDecimal(3)));
		assertEquals(new BigDecimal("0.00000"), GMathUtil.bdDivide(BigDecimal.ZERO, new BigDecimal(3)));
		assertEquals(new BigDecimal(1024), GMathUtil.bdPow(new BigDecimal(2), 10));
	}

	@Test
	public void timeUtilCountsSecondsBetweenTimestamps() {
		// The two 14-digit timestamps are 90 seconds apart across a day boundary. Input in another
		// format must make the helper return -999999.
		assertEquals(90, GTimeUtil.getDiffOfSec("20200101235930", "20200102000100"));
		assertEquals(-999999, GTimeUtil.getDiffOfSec("2020-01-01", "20200102000100"));
	}

	@Test
	public void gmailDeliversMessagesAndAttachments() throws Exception {
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
		try {
			// The port is passed as text, like every other setting of the mail helper.
			String port = String.valueOf(smtp.getSmtp().getPort());
			Gmail.sendEmailContent("localhost", "jara", "secret", "false", "false", port, "5000", "false", "5000", "5000",
					"jara@localhost", "user@localhost", "", "", "JaRa", "Report", "<b>done</b>");
			Gmail.sendMailWithAttachmentFile(new HSSFWorkbook(), "report.xls", "localhost", "jara", "secret", "false", "false",
					port, "5000", "5000", "5000", "false", "jara@localhost", "user@localhost", "", "", "JaRa", "Table", "<p>see</p>");
			MimeMessage[] messages = smtp.getReceivedMessages();
			// The first message carries an HTML body. The second adds the workbook, so it arrives
			// as two MIME parts with the file second.
			assertEquals(2, messages.length);
			assertEquals("Report", messages[0].getSubject());
			assertTrue(String.valueOf(messages[0].getContent()).contains("done"));
			MimeMultipart parts = (MimeMultipart) messages[1].getContent();
			assertEquals(2, parts.getCount());
			assertEquals("report.xls", parts.getBodyPart(1).getFileName());
		} finally {
			// stop runs in finally, so a failed assertion does not leave the server bound to its
			// port.
			smtp.stop();
		}
	}

	@Test(timeout = 30000, expected = MessagingException.class)
	public void gmailGivesUpOnASilentServer() throws Exception {
		// the socket takes the connection but never greets
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("localhost"))) {
			// The operating system queues the connection for the listening socket even though
			// nothing reads from it. The helper must end the wait with a MessagingException before
			// the 30-second test timeout.
			Gmail.sendEmailContent("localhost", "jara", "secret", "false", "false", String.valueOf(silent.getLocalPort()), "1000", "false",
					"1000", "1000", "jara@localhost", "user@localhost", "", "", "JaRa", "Report", "<b>done</b>");
		}
	}
}
