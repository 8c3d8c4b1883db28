/*
 * Declares the business operations on Grupo records: lookups by codigo and by codigo oficial,
 * lists of active groups filtered by telephony type, Magento synchronisation data changed since a
 * date, and a map filler that indexes groups by codigo oficial. GrupoBOImpl implements it on top
 * of GrupoDAO.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.auxiliar.GrupoAuxiliar;
import com.ats.framework.model.bo.BO;
import com.ats.magentosync.model.entity.GrupoMagentoSync;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface GrupoBO<Pojo extends Grupo> extends BO<Pojo> {

	/**
	 * These two run read-only and join a caller's transaction only if one exists; the other
	 * methods carry no annotation here.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public void executaFlush();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public void retornaGrupo(HashMap<String, Grupo> hashMapGrupo);

	public Collection<Grupo> listaGruposAtivos();

	public Collection<Grupo> listaGruposAparelhos();

	public Collection<Grupo> listaGruposChip();

	public Collection<GrupoMagentoSync> listaGruposSincronizacaoMagento(Date lastVersion);

	public Grupo buscaPeloCodigo(String codigoGrupo);

	public Grupo buscaPeloCodigoOficial(String codigoOficial);

	public Collection<GrupoAuxiliar> listaGruposAtivosSelectItem();

	public Collection<Grupo> buscaNaoCategorizados();

}
