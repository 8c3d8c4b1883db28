/*
 * Applies the business rules for Grupo records on top of the generic BO and GrupoDAO. Validation
 * collects every field error before reporting, then assigns a generated code to new groups that
 * lack one. Deletion is refused while subgroups or items still use the group. The active-group
 * list is the shared source that the device and chip lists filter in memory, and both that list
 * and the Magento export return an empty collection when the DAO query fails.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.dao.itemestoque.GrupoDAO;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.auxiliar.GrupoAuxiliar;
import com.ats.basico.model.pojo.telefonia.enumeration.TipoGrupoTelefonia;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.magentosync.model.entity.GrupoMagentoSync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class GrupoBOImpl<Pojo extends Grupo> extends GenericBO<Pojo, Long> implements GrupoBO<Pojo>, ExibicaoBO<Pojo> {

	private static final long serialVersionUID = 4528552377518640588L;

	private static final Logger logger = Logger.getLogger(GrupoBOImpl.class);

	private GeradorNumerico geradorCodigo;

	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();

		// All three checks add to one message list, so the user sees every field error at once.
		if (NullUtil.isEmpty(pojo.getNome())) {
			msg.adicionarErro("O campo descrição não pode ficar em branco.");
		}

		if (pojo.getDiasEstoqueMaximo() < 0) {
			msg.adicionarErro("O dia de estoque máximo deve ser maior ou igual a zero.");
		}

		if (pojo.getDiasEstoqueMinimo() < 0) {
			msg.adicionarErro("O dia de estoque mínimo deve ser maior ou igual a zero.");
		}

		ValidationUtil.trataMensagens(msg);
		// Code generation happens only for unsaved groups without a code, so edited groups and
		// user-entered codes keep their value; it needs geradorCodigo to be injected.
		if (pojo.getId() == null && NullUtil.isEmpty(pojo.getCodigo())) {
			pojo.setCodigo(NumberUtil.strZero(this.getGeradorCodigo().proximo(), 5));
		}

		return super.valida(pojo);
	}

	@Override
	public Grupo buscaPeloCodigo(String codigoGrupo) {
		return this.getGrupoDAO().buscaPeloCodigo(codigoGrupo);
	}

	@Override
	public void executaFlush() {
		this.flush();
	}

	@Override
	public void retornaGrupo(HashMap<String, Grupo> hashMapGrupo) {
		// Fills the caller's map keyed by codigo oficial. An empty code is skipped, a null code
		// throws in equals and is skipped by the empty catch, and when two groups share a code the
		// later one replaces the earlier.
		for (Grupo grupo : this.buscaTodos()) {
			try {
				if (!grupo.getCodigoOficial().equals("")) {
					hashMapGrupo.put(grupo.getCodigoOficial(), grupo);
				}
			} catch (NullPointerException e) {
			}
		}
	}

	@Override
	public void preparaGravacao(Pojo pojo) {
		super.preparaGravacao(pojo);

		// Runs after the superclass preparation and writes precoOperadora back through
		// NullUtil.booleanNotNull.
		pojo.setPrecoOperadora(NullUtil.booleanNotNull(pojo.getPrecoOperadora()));
	}

	/**
	 * Fails with ConfigurationException when no generator was set, which valida reaches only for
	 * new groups without a code.
	 */
	public GeradorNumerico getGeradorCodigo() {
		if (this.geradorCodigo == null) {
			throw new ConfigurationException("Gerador de código não informado.");
		}

		return this.geradorCodigo;
	}

	public void setGeradorCodigo(GeradorNumerico geradorCodigo) {
		this.geradorCodigo = geradorCodigo;
	}

	@Override
	public boolean exclui(Pojo pojo) {
		// Both usage checks run before reporting, so a group used by subgroups and by items gets
		// both messages; the generic delete runs only after the messages are handled.
		ListaMensagens msg = new ListaMensagens();

		if (this.getGrupoDAO().verificaUtilizacaoNoSubgrupo(pojo)) {
			msg.adicionarErro("Este grupo não pode ser excluído, pois esta sendo utilizado no cadastro de algum subgrupo.");
		}

		if (this.getGrupoDAO().verificaUtilizacaoNoItem(pojo)) {
			msg.adicionarErro("Este grupo não pode ser excluído, pois esta sendo utilizado no cadastro de algum item.");
		}

		ValidationUtil.trataMensagens(msg);

		return super.exclui(pojo);
	}

	/**
	 * Raw cast of the inherited DAO; the bean must be wired with a GrupoDAO.
	 */
	private GrupoDAO getGrupoDAO() {
		return (GrupoDAO) this.getDao();
	}

	@Override
	public void inicializaParaExibicao(Pojo t) {
		if (t == null) {
			return;
		}

		if (t.getId() == null && t.getAtivo() == null) {
			t.setAtivo(true);
		}
	}

	@Override
	public Collection<GrupoAuxiliar> listaGruposAtivosSelectItem() {
		return this.getGrupoDAO().listaGruposAtivosSelectItem();
	}

	@Override
	public Collection<Grupo> listaGruposAtivos() {
		Collection<Grupo> lista = new ArrayList<>();
		// A failing query is logged and the empty list is returned, so callers, including the
		// device and chip filters, see no groups rather than an exception.
		try {
			lista = this.getGrupoDAO().listaGruposAtivos();
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return lista;
	}

	@Override
	public Collection<Grupo> listaGruposAparelhos() {
		Collection<Grupo> listaAtivos = this.listaGruposAtivos();
		Collection<Grupo> gruposDeAparelhos = new ArrayList<>();
		if (!NullUtil.isEmpty(listaAtivos)) {
			for (Grupo grupo : listaAtivos) {
				// Only CELULAR, MODEM and TABLET groups count as devices; groups with no telephony
				// type are excluded.
				if (grupo.getTipoGrupoTelefonia() != null && (grupo.getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CELULAR) || grupo.getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.MODEM) || grupo.getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.TABLET))) {
					gruposDeAparelhos.add(grupo);
				}
			}
			return gruposDeAparelhos;
		}

		return gruposDeAparelhos;
	}

	@Override
	public Collection<Grupo> listaGruposChip() {
		Collection<Grupo> listaAtivos = this.listaGruposAtivos();
		Collection<Grupo> gruposDeChip = new ArrayList<>();
		if (!NullUtil.isEmpty(listaAtivos)) {
			for (Grupo grupo : listaAtivos) {
				// Keeps only CHIP groups from the active list; a null type is excluded.
				if (grupo.getTipoGrupoTelefonia() != null && grupo.getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CHIP)) {
					gruposDeChip.add(grupo);
				}
			}

			return gruposDeChip;
		}

		return gruposDeChip;
	}

	@Override
	public Grupo buscaPeloCodigoOficial(String codigoOficial) {
		return this.getGrupoDAO().buscaPeloCodigoOficial(codigoOficial);
	}

	@Override
	public Collection<GrupoMagentoSync> listaGruposSincronizacaoMagento(Date lastVersion) {
		// Same pattern as listaGruposAtivos: errors are logged and an empty collection is
		// returned.
		Collection<GrupoMagentoSync> lista = new ArrayList<>();
		try {
			lista = this.getGrupoDAO().listaGruposSincronizacaoMagento(lastVersion);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return lista;
	}

	@Override
	public Collection<Grupo> buscaNaoCategorizados() {
		return this.getGrupoDAO().buscaNaoCategorizados();
	}

}
