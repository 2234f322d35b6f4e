package com.lanlarel.client;

import java.io.File;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Properties;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.lwjgl.glfw.GLFW;

/**
 * Settings read from config/lanlarel.properties. A missing file or a bad value keeps the default.
 */
@Environment(EnvType.CLIENT)
public class LanlaRelConfig {
    private static final String CONFIG_FILE = "config/lanlarel.properties";

    /** GLFW key code of the key that opens the screen. */
    public int guiOpenKey = GLFW.GLFW_KEY_O;

    /**
     * Each call builds a fresh config, so any key absent from the file keeps its default. The path
     * is relative to the working directory.
     */
    public static LanlaRelConfig load() {
        LanlaRelConfig config = new LanlaRelConfig();
        File f = new File(CONFIG_FILE);
        if (!f.exists()) return config;
        try (Reader r = Files.newBufferedReader(f.toPath())) {
            Properties p = new Properties();
            p.load(r);
            String key = p.getProperty("guiOpenKey");
            // A non-number such as "K" throws before the assignment, so the catch below logs it
            // and the default key stays.
            if (key != null) config.guiOpenKey = Integer.parseInt(key.trim());
        } catch (Exception e) { LanlaRel.LOGGER.error("Failed to load config file", e); }
        return config;
    }
}
