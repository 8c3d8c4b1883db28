/*
 * Stand-in for com.itextpdf.text.PageSize (iText 5, AGPL, not to be used here): the page sizes of
 * OpenPDF.
 */
package com.itextpdf.text;

import com.lowagie.text.Rectangle;

public final class PageSize {

	public static final Rectangle A4 = com.lowagie.text.PageSize.A4;

	private PageSize() {
	}
}
