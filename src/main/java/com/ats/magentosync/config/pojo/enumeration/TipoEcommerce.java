/*
 * The e-commerce platform the products are sent to; its name, in lower case, is part of the sync
 * service's paths. EZ takes products with any stock; JN2 shows the e-commerce integration flag on
 * the product screen.
 */
package com.ats.magentosync.config.pojo.enumeration;

public enum TipoEcommerce {

	EZ,

	JN2;

}
