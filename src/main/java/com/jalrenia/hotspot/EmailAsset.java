package com.jalrenia.hotspot;

/**
 * The mail an email hotspot sends: recipient, subject, body and attached files (relative to the
 * book folder).
 */
public class EmailAsset {
	private String recipient;
	private String subject;
	private String body;
	/**
	 * The array is stored as passed, not copied, so later changes to the caller's array show here.
	 */
	private String[] attachments;

	public EmailAsset(String recipient, String subject, String body, String[] attachments) {
		this.recipient = recipient;
		this.subject = subject;
		this.body = body;
		this.attachments = attachments;
	}

	public String getRecipient() {
		return recipient;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}

	/** The attached files. */
	public String[] getAttachments() {
		// This returns the stored array itself, so callers can change it.
		return attachments;
	}
}
