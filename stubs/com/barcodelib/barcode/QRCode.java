/*
 * Stand-in for com.barcodelib.barcode.QRCode (a commercial barcode jar, served by no registry):
 * encodes the data as a QR code with ZXing (com.google.zxing:core) and draws it in black on white,
 * each module a square of moduleSize pixels, inside the given margins in pixels.
 */
package com.barcodelib.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.EnumMap;
import java.util.Map;

public class QRCode {

	private String data;
	private int moduleSize = 1;
	private int topMargin;
	private int bottomMargin;
	private int rightMargin;
	private int leftMargin;

	public BufferedImage renderBarcode() throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// The quiet zone is given by the margins, not by ZXing.
		hints.put(EncodeHintType.MARGIN, 0);
		// Width and height 0 give the matrix at one pixel a module.
		BitMatrix matriz = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 0, 0, hints);

		int largura = leftMargin + matriz.getWidth() * moduleSize + rightMargin;
		int altura = topMargin + matriz.getHeight() * moduleSize + bottomMargin;
		BufferedImage imagem = new BufferedImage(largura, altura, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = imagem.createGraphics();
		try {
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, largura, altura);
			g.setColor(Color.BLACK);
			for (int y = 0; y < matriz.getHeight(); y++) {
				for (int x = 0; x < matriz.getWidth(); x++) {
					if (matriz.get(x, y)) {
						g.fillRect(leftMargin + x * moduleSize, topMargin + y * moduleSize, moduleSize, moduleSize);
					}
				}
			}
		} finally {
			g.dispose();
		}
		return imagem;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setModuleSize(int moduleSize) {
		this.moduleSize = moduleSize;
	}

	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}

	public void setBottomMargin(int bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	public void setRightMargin(int rightMargin) {
		this.rightMargin = rightMargin;
	}

	public void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}
}
