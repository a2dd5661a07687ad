/* Stand-in for the host platform: an uploaded file, its content as Base64 text. */
package com.norvono.dirigible.instrument.protocol.body;

public class Attachment {

	private String displayName;
	private String typeDescription;
	private String content;

	public Attachment(String displayName, String typeDescription, String content) {
		this.displayName = displayName;
		this.typeDescription = typeDescription;
		this.content = content;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getTypeDescription() {
		return typeDescription;
	}

	public String getContent() {
		return content;
	}
}
