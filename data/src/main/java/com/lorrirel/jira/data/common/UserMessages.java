package com.lorrirel.jira.data.common;

import com.lorrirel.core.IUserMessages;

import java.io.InputStream;
import java.util.Properties;

/**
 * Texts shown to users, read once from UserMessages.properties beside this class. Each text is
 * keyed by its group and name, e.g. DesignMessages.PackageWithElements, or by an enumerator and
 * its code, e.g. DesignElementTypes.4.
 */
public class UserMessages implements IUserMessages {

	public enum DesignMessages {
		PackageWithElements
	}

	public enum ModuleMessages {
		EnumeratorMessages
	}

	private static final Properties texts = loadTexts();
	private final String key;

	public UserMessages(DesignMessages message) {
		key = DesignMessages.class.getSimpleName() + "." + message.name();
	}

	public UserMessages(ModuleMessages module) {
		key = ModuleMessages.class.getSimpleName() + "." + module.name();
	}

	/**
	 * A key with no text gives the key itself.
	 */
	@Override
	public String getMessage() {
		return texts.getProperty(key, key);
	}

	/**
	 * Display text of one code of an enumerator, e.g. ("DesignElementTypes", 4) gives "Actor". A
	 * code with no text gives "".
	 */
	public String getEnumeratorDescription(String enumName, int code) {
		return texts.getProperty(enumName + "." + code, "");
	}

	// Enumerators read their descriptions here while they initialize, so this never throws
	private static Properties loadTexts() {
		Properties properties = new Properties();
		try (InputStream stream = UserMessages.class.getResourceAsStream("UserMessages.properties")) {
			properties.load(stream);
		} catch (Exception e) {
			// Without the file every text is empty
		}
		return properties;
	}
}
