/*
 * Narrows the generic processor to ReducaoZProtheus entities and ReducaoZ pojos, changing how
 * listaEntidades is declared and run.
 */
package com.ats.protheus.sync.facade;

import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.protheus.sync.pojo.entity.ReducaoZProtheus;

import java.util.Date;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ProcessaReducaoZProtheusFacade<Entity extends ReducaoZProtheus,Pojo extends ReducaoZ>
	extends ProcessaEntityProtheusFacade<Entity,Pojo> {
	
	/**
	 * The override drops the inherited throws Exception, so implementations cannot throw checked
	 * exceptions here. It also runs read-only under SUPPORTS.
	 */
	@Override
	@Transactional(readOnly = true,propagation=Propagation.SUPPORTS)
	public List<Entity> listaEntidades(Date ultimoVersion);
	
}
