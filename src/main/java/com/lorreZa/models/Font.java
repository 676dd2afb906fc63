package com.lorreZa.models;

/**
 * A font of the settings file.
 */
public class Font {
    private String file;

    public Font(String file) {
        this.file = file;
    }

    /**
     * The font's file name under assets/fonts/.
     */
    public String getFile() {
        return file;
    }
}
