/*
 * Declares the DCTF PIS/COFINS records operations, with separate lists for PIS and for COFINS.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.DCTFPisCofins;
import com.ats.framework.model.bo.BO;

import java.util.List;

public interface DCTFPisCofinsBO<Pojo extends DCTFPisCofins> extends BO<Pojo>  {

	List<Pojo> listaDCTFPis();

	List<Pojo> listaDCTFCofins();
}
