/*
 * Item image that keeps only the inherited id. The annotation excludes version from JSON binding,
 * so only idErp is exchanged.
 */
package com.ats.mobile.model.sync.entity.item;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(value={"version"}, ignoreUnknown=true)
public class ImagemItemMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 72259089919631518L;

}
