/*
 * Validates and prepares Fabricante records before the generic BO saves them. A name must be
 * present and must not repeat an existing fabricante's description, which is checked through
 * FabricanteDAO. An optional CNPJ is normalised onto the entity and then checked by an injected
 * CnpjCpfService. New records default to active when shown for editing.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.FabricanteBO;
import com.ats.basico.model.dao.itemestoque.FabricanteDAO;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.service.CnpjCpfService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

import javax.annotation.Resource;

public class FabricanteBOImpl<Pojo extends Fabricante> extends GenericBO<Pojo, Long> implements FabricanteBO<Pojo>, ExibicaoBO<Pojo> {

	private static final long serialVersionUID = -2448595949282210386L;

	private CnpjCpfService cnpjCpfService;

	@Override
	public void executaFlush() {
		this.getDao().flush();
	}

	@Override
	public boolean valida(Pojo pojo) {
		// The name is checked for emptiness first, then the DAO is asked whether another
		// fabricante already has this description.
		new ValidationDSL().naoVazio("Descrição", pojo.getNome()).valida().verdadeiro("Já existe um fabricante cadastrado com esta descrição.", !this.getFabricanteDAO().isDescricaoFabricanteRepetida(pojo)).valida();
		validaCnpj(pojo);
		return true;
	}

	private void validaCnpj(Pojo pojo) {
		// A null CNPJ becomes an empty string before trimming and unformatting, and the
		// unformatted value is written back, so the entity is saved in that form.
		pojo.setCnpj(CNPJCPFUtil.removeFormatacao(NullUtil.stringNotNull(pojo.getCnpj()).trim()));
		// An empty CNPJ is allowed and skips validation; otherwise any messages from the service
		// are passed to ValidationUtil.trataMensagens.
		if (!pojo.getCnpj().isEmpty()) {
			ListaMensagens msg = new ListaMensagens();
			this.getCnpjCpfService().validaJuridica(pojo.getCnpj(), "CNPJ", msg);
			ValidationUtil.trataMensagens(msg);
		}
	}

	@Override
	public void inicializaParaExibicao(Pojo t) {
		if (t == null) {
			return;
		}

		// Only a new, unsaved record with no ativo value is switched to active; an existing record
		// keeps its stored flag.
		if (t.getId() == null && t.getAtivo() == null) {
			t.setAtivo(true);
		}
	}

	private FabricanteDAO<Pojo> getFabricanteDAO() {
		return (FabricanteDAO<Pojo>) this.getDao();
	}

	public CnpjCpfService getCnpjCpfService() {
		if (this.cnpjCpfService == null) {
			throw new ConfigurationException("Serviço de CNPJ/CPF não foi informado.");
		}
		return this.cnpjCpfService;
	}

	@Resource(name = "cnpjCpfService")
	public void setCnpjCpfService(CnpjCpfService cnpjCpfService) {
		this.cnpjCpfService = cnpjCpfService;
	}
}
