/*
 * Loads icons by file name from the shared icon resource folder on the classpath.
 */
package com.ats.ecf.view.swing.util;

import java.net.URL;

import javax.swing.ImageIcon;

public class ImageUtil {
    private static final String CAMINHO_ICONES_PADRAO = "/com/ats/ecf/view/swing/resource/";

    private ImageUtil() {
        // Não pode ser instanciado
    }

    public static ImageIcon getIconePadrao(String nome) {
        return new ImageIcon(getUrlIconePadrao(nome));
    }

    public static URL getUrlIconePadrao(String nome) {
        // The leading slash makes the path relative to the classpath root. getResource returns
        // null when the file does not exist.
        return ImageUtil.class.getResource(CAMINHO_ICONES_PADRAO + nome);
    }
}
