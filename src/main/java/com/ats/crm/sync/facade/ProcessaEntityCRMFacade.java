package com.ats.crm.sync.facade;

import com.ats.crm.sync.annotation.ModuloCRM;
import com.ats.crm.sync.pojo.entity.EntityCRM;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Responsavel por realizar todas as chamadas de processamento dos dados sincronizados do CRM.
 * @param <Entity> - Entidade do banco de dados do CRM.
 * @param <Pojo> - Entidade do Pojo do ERP.
 */
public interface ProcessaEntityCRMFacade<Entity extends EntityCRM, Pojo extends PersistentImpl> {
	
	/**
	 * Converte o POJO do ERP na entidade do CRM.
	 * @param pojo
	 * @return
	 */
	Entity converteCRM(Pojo pojo);
	
	/**
	 * Obtem todos qual o id está sendo deletado no ERP para informar no CRM.
	 * @param idErp
	 * @return
	 */
	Entity converteDeletadoCRM(Long idErp);

	/**
	 * Obtem todos os itens que são para ser atualizados no ERP.
	 * @param ultimaData
	 * @return
	 */
	@Transactional(readOnly=true, propagation=Propagation.SUPPORTS)
	List<Pojo> buscaItensSincronizar(Date ultimaData);
	
	/**
	 * Grava a entidade do CRM no ERP.
	 * @param entidades
	 * @return
	 */
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	Pojo gravaEntidade(Entity entidades);
	
	/**
	 * Obtem todos os itens que serão enviados CRM
	 * @param ultimaData
	 * @return
	 */
	List<Entity> listaEntidades(Date ultimaData);
	
	/**
	 * Informa o metodo como vai ser as integrações
	 * @return
	 */
	ModuloCRM getModuleCRM();
	
	/**
	 * Nome do Modulo do CRM
	 * @return
	 */
	String getModuleName();
	
	/**
	 * Modulos com dependencia de sincronização.
	 * @return
	 */
	List<Class<?>> getDependencias();
	
	/**
	 * Indica que será enviados dados para a ferramenta do CRM.
	 * @return
	 */
	boolean isSendData();
	
	/**
	 * Indica que será recebido dados para a ferramenta do CRM
	 * @return
	 */
	boolean isReceiverData();

	/**
	 * Classe do POJO do ERP
	 * @return
	 */
	Class<Pojo> getClassPojo();
	
	/**
	 * Classe da entidade do CRM
	 * @return
	 */
	Class<Entity> getClassEntity();
	
}
