/*
 * Maps cities between the ERP and the CRM. converteCRM turns an ERP city into a CidadeCRM carrying
 * id, version, name, IBGE code and state UF, and gravaEntidade does the reverse by finding or
 * creating the ERP city. Both BOs must be injected through the setters before gravaEntidade runs,
 * because the getters throw ConfigurationException when they are unset.
 */
package com.ats.crm.sync.facade.impl;

import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.crm.sync.exception.SyncCRMException;
import com.ats.crm.sync.pojo.entity.CidadeCRM;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;

public class ProcessaCidadeCRMFacadeImpl<Entity extends CidadeCRM, Pojo extends Cidade> extends ProcessaEntityCRMFacadeImpl<Entity, Pojo>  {
	
	private CidadeBO<Pojo> cidadeBO;
	private EstadoBO<Estado> estadoBO;
	
	@Override
	public Entity converteCRM(Pojo pojo) {
		Entity entity = (Entity)new CidadeCRM();
		entity.setIdERP(pojo.getId());
		entity.setVersionERP(pojo.getVersion());
		entity.setNome(pojo.getNome());
		entity.setCodigoIBGE(pojo.getCodigoIBGE());
		entity.setUf(pojo.getEstado().getUf());
		return entity;
	}
	
	@Override
	public Entity converteDeletadoCRM(Long idErp) {
		// Deletion is not supported for cities, so every call fails.
		throw new SyncCRMException("A entidade \""+this.getClass().getName()+"\"não esta preparada para ser deletada no ERP.");
	}
	
	@Override
	public Pojo gravaEntidade(Entity entidade) {
		
		// The UF is upper-cased for both the lookup and the error message, so "sp" and "SP" find
		// the same state.
		Estado estado = this.getEstadoBO().buscaUFEstado(entidade.getUf().toUpperCase());
		if(estado==null){
			throw new ValidationException("Nenhum estado foi encontrado com a UF: "+entidade.getUf().toUpperCase());
		}
		
		//gravando a cidade no banco de dados
		Pojo cidade = null;
		// Without an IBGE code no existing city is searched for, so each such save inserts a new
		// city.
		if(entidade.getCodigoIBGE()!=null){
			cidade = this.getCidadeBO().buscaCodigoIBGE(entidade.getCodigoIBGE());
		}
		
		cidade = (Pojo) NullUtil.coalesce(cidade, new Cidade());
		cidade.setNome(entidade.getNome());
		cidade.setEstado(estado);
		// The country always comes from the resolved state, never from the CRM data.
		cidade.setPais(estado.getPais());
		cidade.setCodigoIBGE(entidade.getCodigoIBGE());
		
		// A city with no id was not matched above and is inserted; a matched one is updated.
		if(cidade.getId()==null){
			this.getCidadeBO().inclui(cidade);
		}else{
			this.getCidadeBO().altera(cidade);
		}
		
		return cidade;
	}

	public CidadeBO<Pojo> getCidadeBO() {
		if(cidadeBO == null){
			throw new ConfigurationException("CidadeBO não foi configurado.");
		}
		return cidadeBO;
	}

	public void setCidadeBO(CidadeBO<Pojo> cidadeBO) {
		this.cidadeBO = cidadeBO;
	}

	public EstadoBO<Estado> getEstadoBO() {
		if(estadoBO == null){
			throw new ConfigurationException("EstadoBO não foi configurado.");
		}
		return estadoBO;
	}

	public void setEstadoBO(EstadoBO<Estado> estadoBO) {
		this.estadoBO = estadoBO;
	}
	
}
