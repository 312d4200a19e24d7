package jara.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * Create Gmail Utilities
 *
 */
public class Gmail {
	
	/**
	 * set mail properties
	 * @param host
	 * @param user
	 * @param password
	 * @param enable
	 * @param auth
	 * @return properties
	 */

	private static Properties setProperties(String host, String user, String password, String enable,
			String auth, String port, String connectiontimeout,
			String timeout, String writetimeout, String ssl) {
		// Properties is a Hashtable, so put throws NullPointerException on a null value and every
		// argument must be non-null. Timeouts are read as millisecond strings.
		final Properties props = new Properties();
		props.put("mail.smtp.host",host);
		props.put("mail.smtp.user",user);
		props.put("mail.smtp.password",password);
		props.put("mail.smtp.starttls.enable", enable);
		props.put("mail.smtp.auth", auth);
		props.put("mail.smtp.port", port);
		props.put("mail.smtp.ssl.enable", ssl);
		props.put("mail.smtp.connectiontimeout", connectiontimeout);
		props.put("mail.smtp.timeout", timeout);
		props.put("mail.smtp.writetimeout", writetimeout);
		
		return props;
	}

	/**
	 * send an e-mail message
	 * @param host
	 * @param user
	 * @param password
	 * @param enable
	 * @param auth
	 * @param port
	 * @param from
	 * @param to
	 * @param cc
	 * @param bcc
	 * @param username
	 * @param subject
	 * @param Content
	 */
	public static void sendEmailContent(String host, final String user, final String password, String enable,
			String auth, String port, String connectiontimeout, String ssl, String timeout, 
			String writetimeout, String from, String to, String cc, String bcc, String username,String subject,String Content) throws Exception {

		// getInstance builds a new Session on each call, so different hosts or credentials per
		// call never share state.
		Session mailSession = Session.getInstance(setProperties(host, user, password, enable, auth, 
				port, connectiontimeout, timeout, writetimeout, ssl), 
				new Authenticator() {
			// Consulted only when mail.smtp.auth is "true".
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, password);
			}
		});

		MimeMessage message = new MimeMessage(mailSession);
		Multipart multipart = new MimeMultipart();
		BodyPart messageBodyPart = new MimeBodyPart();

		try {
			// Set Email Content
			multipart.addBodyPart(messageBodyPart);
			// Set Username
			message.setFrom(new InternetAddress(from, username));
			// Set To
			message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
			// Set Subject
			message.setSubject(subject);
			// Set content
			message.setContent(Content, "text/html;charset=UTF-8");
			// Set CC
			if (!"".equals(cc)) {
				message.setRecipient(Message.RecipientType.CC, new InternetAddress(cc));
			}
			// Set BCC
			if (!"".equals(bcc)) {
				message.setRecipient(Message.RecipientType.BCC, new InternetAddress(bcc));
			}
			
			// Opens a connection with the session's properties and authenticator, sends, and
			// closes it on every call.
			Transport.send(message);

			System.out.println("Email successfully sent.");

		} catch (MessagingException|IOException e) {
			throw e;
		}

	}

	public static void sendMailWithAttachmentFile(Workbook xslFile, String fileName
            , String host            //smtp server
            , final String user
            , final String password
            , String enable         //STARTTLS 사용 여부
            , String auth                    //smtp Authentication
            , String port                    //smtp port
            , String connectiontimeout
            , String timeout
            , String writetimeout
            , String ssl            //SSL 사용 여부
            , String from                   //송신자
            , String to                     //수신자
            , String cc
            , String bcc
            , String username    //송신자Name
            , String subject                //Subject
            , String htmlContent) throws Exception { //본문
        try {
            //프로퍼티 정보를 담고 있는 객체
            final Properties props = setProperties(host, user, password, enable, auth, port, 
					connectiontimeout, timeout, writetimeout, ssl);
 
            
            //메일 세션
            Session mailSession = Session.getInstance(props, new Authenticator() {
                //인증 정보 설정
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(user, password);
                }
            });  
            
            // 엑셀파일 첨부
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The whole workbook is serialized into memory before sending. Closing a
            // ByteArrayOutputStream has no effect, so toByteArray still works afterwards.
            xslFile.write(bos);
            bos.close();
 
            // MimeMessage생성
            MimeMessage message = new MimeMessage(mailSession);
            message.setFrom(new InternetAddress(from,username));
            message.setRecipients(Message.RecipientType.TO,to);
            message.setSubject(subject);
 
            // create the message part
            MimeBodyPart messagePart = new MimeBodyPart();
            // The HTML body is added first, so mail clients show it ahead of the attachment.
            messagePart.setContent(htmlContent, "text/html;charset=UTF-8");
            
            //create the Multipart and add its parts to it
            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(messagePart);
            
            // The MIME type is fixed to application/vnd.ms-excel whatever the Workbook format.
            // Recipients see the name passed as fileName.
            DataSource fds = new ByteArrayDataSource(bos.toByteArray(), "application/vnd.ms-excel");
            
            MimeBodyPart attachmentPart  = new MimeBodyPart();
            attachmentPart.setDataHandler(new DataHandler(fds));
            attachmentPart.setFileName(fileName);
            multipart.addBodyPart(attachmentPart);
            
            //add the Multipart to the message
            message.setContent(multipart);
            
            //send the message
            Transport.send(message);
            System.out.println("Email successfully sent.");

        } catch (Exception e) {
            throw e;
        }
    }	
}
