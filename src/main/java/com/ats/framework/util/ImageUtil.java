/*
 * Helpers for uploaded images: checks on the file name extension and on the size, conversions
 * between Image, BufferedImage and byte arrays, and resizing into a fixed box. All resizing goes
 * through resize, which scales the image to the target height while keeping its aspect ratio and
 * centers it horizontally on a white canvas. The resizeInputStream and resizeByteArray variants
 * differ only in where the image comes from and whether the bytes are also written to a file.
 * Every byte array produced here is PNG-encoded.
 */
package com.ats.framework.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.fusesource.hawtbuf.ByteArrayInputStream;

public class ImageUtil {

    public static final String JPG = "jpg";
    public static final String JPEG = "jpeg";
    public static final String PNG = "png";
    public static final String GIF = "gif";

    public static boolean validaFormato(UploadedFile imagem) {
        // trim drops surrounding whitespace. A name with no dot makes lastIndexOf return -1, so
        // the whole name is compared as the extension.
        String nome = imagem.getName().trim();
        // extensão após o último ponto, para aceitar também extensões com quatro letras
        String formatoImagem = nome.substring(nome.lastIndexOf('.') + 1);

        if (formatoImagem.equalsIgnoreCase(GIF) || formatoImagem.equalsIgnoreCase(JPG) || formatoImagem.equalsIgnoreCase(JPEG) || formatoImagem.equalsIgnoreCase(PNG)) {
            return false;
        }

        return true;
    }

    public static boolean validaTamanhoImagem(UploadedFile imagem, int tamanhoMaximo) {
        // Returns true only when the upload is strictly larger than tamanhoMaximo. A size equal to
        // the limit yields false.
        if (imagem.getSize() > tamanhoMaximo) {
            return true;
        }

        return false;
    }

    public static BufferedImage toBufferedImage(Image imagem) {

        // With a null observer, AWT reports -1 for a dimension that is not yet known, and a
        // BufferedImage with such a size throws IllegalArgumentException. The image must therefore
        // be fully loaded before this call.
        int w = imagem.getWidth(null);
        int h = imagem.getHeight(null);
        BufferedImage dest = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = dest.createGraphics();
        g2.drawImage(imagem, 0, 0, null);
        g2.dispose();
        return dest;
    }

    public static BufferedImage byteArrayToBufferedImage(byte[] bytes) throws Exception {
        InputStream in = new ByteArrayInputStream(bytes);
        // ImageIO.read returns null when no installed reader recognizes the bytes.
        BufferedImage bufferedImage = ImageIO.read(in);

        return bufferedImage;
    }

    public static byte[] bufferedImageToByteArray(BufferedImage bufferedImage) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Always encodes as PNG, whatever the source format was, so the alpha channel of the ARGB
        // images built here is kept.
        ImageIO.write(bufferedImage, "png", baos);
        baos.flush();
        byte[] imageInByte = baos.toByteArray();
        baos.close();

        return imageInByte;
    }

    public static byte[] resizeInputStream(InputStream inputStream, String name, int width, int height) throws Exception {
        BufferedImage imBuff = ImageIO.read(inputStream);
        BufferedImage imageResized = resize(imBuff, width, height);
        byte[] bytes = bufferedImageToByteArray(imageResized);
        // name is a file path. An existing file is overwritten, and try-with-resources closes the
        // file even if the write fails.
        try (FileOutputStream fos = new FileOutputStream(name)) {
            fos.write(bytes);
        }
        return bytes;
    }

    public static byte[] resizeInputStream(InputStream inputStream, int width, int height) throws Exception {
        BufferedImage imBuff = ImageIO.read(inputStream);
        BufferedImage imageResized = resize(imBuff, width, height);
        byte[] bytes = bufferedImageToByteArray(imageResized);

        return bytes;
    }

    public static byte[] resizeByteArray(byte[] bytes, int width, int height) throws Exception {
        BufferedImage imBuff = byteArrayToBufferedImage(bytes);
        BufferedImage imageResized = resize(imBuff, width, height);
        bytes = bufferedImageToByteArray(imageResized);

        return bytes;
    }

    public static BufferedImage resize(BufferedImage img, int newW, int newH) throws Exception {
        // Width follows the aspect ratio at the new height, using integer division. For example,
        // 800x600 into a 200x100 box gives width = 800*100/600 = 133 and startAt = (200-133)/2 =
        // 33. If the scaled width exceeds newW, startAt is negative and both sides are cut off.
        int width = img.getWidth() * newH / img.getHeight();
        int startAt = (newW - width) / 2;

        System.out.printf("altura = %d, largura = %d, nova altura = %d, nova largura = %d\n", img.getHeight(), img.getWidth(), newH, width);

        Image tmp = img.getScaledInstance(width, newH, Image.SCALE_SMOOTH);
        BufferedImage dimg = new BufferedImage(newW, newH, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g2d = dimg.createGraphics();
        // The canvas is painted white first so the margins left and right of the scaled image are
        // opaque white instead of transparent.
        g2d.setColor(Color.WHITE);
        g2d.fillRect(0, 0, newW, newH);
        g2d.drawImage(tmp, startAt, 0, null);
        g2d.dispose();

        return dimg;
    }

}
