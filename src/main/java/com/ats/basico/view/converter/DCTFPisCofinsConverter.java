/*
 * Converts DCTFPisCofins entities for JSF by looking them up through the dctfPisCofinsBO bean,
 * using the id property as the key.
 */
package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.DCTFPisCofins;
import com.ats.framework.view.converter.PersistentConverter;

public class DCTFPisCofinsConverter<Pojo extends DCTFPisCofins> extends PersistentConverter<Pojo> {


    public DCTFPisCofinsConverter() {
        super("dctfPisCofinsBO", "id");
    }
}
