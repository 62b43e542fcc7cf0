/*
 * Loads the global properties resource from the classpath; on any failure, including a missing
 * resource, it prints the stack trace and returns what was loaded.
 */
package com.tf.lib;

import java.util.Properties;

/**
 * read properties file
 *
 */
public class PropertiesUtils {
    private static final String m_strPath = "/assets/global.properties";

    public static Properties getProperties() {
        Properties properties = new Properties();
        try {
            properties.load(PropertiesUtils.class.getResourceAsStream(m_strPath));
        } catch(Exception e) {
            e.printStackTrace();
        }
        return properties;
    }
}
