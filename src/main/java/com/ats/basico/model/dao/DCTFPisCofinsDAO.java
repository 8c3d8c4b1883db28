/*
 * Persistence contract for DCTF PIS/COFINS revenue codes, with a duplicate-code check and separate
 * PIS and COFINS listings.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.DCTFPisCofins;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface DCTFPisCofinsDAO<Pojo extends DCTFPisCofins> extends DAO<Pojo, Long> {

    public Boolean isCodigoReceitaRepetida(Pojo dctf);

    public List<Pojo> listaDCTFPis();

    public List<Pojo> listaDCTFCofins();
}
