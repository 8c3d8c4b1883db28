/*
 * Saves and queries cargo assemblies. An insert runs in a fixed order: fill defaults from the
 * logged-in session, link every item and extra item back to the assembly, validate, take a
 * sequential delivery code, insert, then run the post-insert hook. The access service and the code
 * generator are injected through setters and checked on each use. Listing can narrow the DAO
 * result by order code in memory. Releasing a load and alteraManual go straight to DAO.altera and
 * skip these save hooks.
 */
package com.ats.entrega.model.bo.impl;

import com.ats.entrega.model.bo.MontagemCargaBO;
import com.ats.entrega.model.dao.MontagemCargaDAO;
import com.ats.entregapojo.model.pojo.FechamentoEntrega;
import com.ats.entregapojo.model.pojo.ItemAdicionaisMontagem;
import com.ats.entregapojo.model.pojo.LiberacaoVeiculoMontagem;
import com.ats.entregapojo.model.pojo.MontagemCarga;
import com.ats.entregapojo.model.pojo.MontagemCargaItem;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaDetalhe;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaMestre;
import com.ats.entregapojo.model.pojo.filtro.MontagemCargaFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class MontagemCargaBOImpl<Pojo extends MontagemCarga> extends GenericBO<Pojo, Long>
		implements MontagemCargaBO<Pojo> {

	private static final long serialVersionUID = 8495096856726624346L;

	/**
	 * Supplies codigoEntrega for new assemblies; see preencheCodigo.
	 */
	private GeradorNumerico geradorCodigoMontagemCarga;

	private AcessoService<Permissao> acessoService;

	/**
	 * Calls preencheDefaults first, so filial, user and date are set before valida checks them.
	 * Items come from a Set and extra items from a List, and both get their montagemCarga
	 * back-reference set before the parent's preparation runs.
	 */
	@Override
	protected void preparaGravacao(Pojo pojo) {
		preencheDefaults(pojo);
		for (MontagemCargaItem itemCarga : NullUtil.setNotNull(pojo.getItens())) {
			itemCarga.setMontagemCarga(pojo);
		}
		for (ItemAdicionaisMontagem itemAdicional : NullUtil.listNotNull(pojo.getItensAdicionais())) {
			itemAdicional.setMontagemCarga(pojo);
		}
		super.preparaGravacao(pojo);
	}

	/**
	 * Fills only fields that are null, so values the caller set are kept. The filial and user come
	 * from the access service, and the date is the current time.
	 */
	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		if (pojo.getFilial() == null) {
			pojo.setFilial(getAcessoService().getFilial());
		}
		if (pojo.getUsuario() == null) {
			pojo.setUsuario(getAcessoService().getUsuario());
		}
		if (pojo.getDataMontagem() == null) {
			pojo.setDataMontagem(new Date());
		}
		return super.preencheDefaults(pojo);
	}

	/**
	 * Requires filial, user, a non-empty delivery name, the assembly date and at least one item.
	 * Failures are raised by ValidationDSL.valida before the parent's checks run.
	 */
	@Override
	public boolean valida(Pojo pojo) {
		new ValidationDSL().naoNulo("Filial", pojo.getFilial()).naoNulo("Usuario", pojo.getUsuario())
				.naoVazio("Nome da entrega", pojo.getNomeDaEntrega()).naoNulo("Data montagem", pojo.getDataMontagem())
				.verdadeiro("Nenhum item foi informado para a montagem de carga.", !NullUtil.isEmpty(pojo.getItens()))
				.valida();
		return super.valida(pojo);
	}

	/**
	 * Takes the code after validation, so an assembly that fails validation does not use up a
	 * number from the generator.
	 */
	@Override
	public void inclui(Pojo pojo) {

		preparaGravacao(pojo);

		valida(pojo);

		preencheCodigo(pojo);

		getDao().inclui(pojo);
		aposInclusao(pojo);
	}

	/**
	 * A code the caller has already set is kept. Otherwise the generator's next value is narrowed
	 * to int.
	 */
	protected void preencheCodigo(Pojo pojo) {
		if (pojo.getCodigoEntrega() == null) {
			pojo.setCodigoEntrega(getGeradorCodigoMontagemCarga().proximo().intValue());
		}
	}

	@Override
	public void alteraManual(Pojo pojo) {
		getDao().altera(pojo);
	}

	/**
	 * With a non-empty order code, only masters that have at least one detail whose codigoPedido,
	 * as text, equals the filter are kept. The set drops a master that several details match; for
	 * example, details 15 and 15 against filter "15" add it once. The set also loses the DAO's
	 * order.
	 */
	@Override
	public List<MontagemCargaMestre> listaDados(MontagemCargaFilter filtro) {
		HashSet<MontagemCargaMestre> retorno = new HashSet<MontagemCargaMestre>();
		List<MontagemCargaMestre> montagemMestre = getMontagemCargaDAO().listaDados(filtro);
		if (filtro.getCodigoPedido() != null && filtro.getCodigoPedido().length() > 0) {
			for (MontagemCargaMestre montagemCargaMestre : NullUtil.listNotNull(montagemMestre)) {
				for (MontagemCargaDetalhe detalhe : NullUtil.listNotNull(montagemCargaMestre.getDetalhes())) {
					if (detalhe.getCodigoPedido().toString().equals(filtro.getCodigoPedido())) {
						retorno.add(montagemCargaMestre);
					}
				}
			}
		} else {
			// An empty or null order code keeps every row the DAO returned.
			retorno.addAll(montagemMestre);
		}
		return NullUtil.listNotNull(new ArrayList<>(retorno));
	}

	/**
	 * Loads the assembly by id and removes it through the normal exclui path.
	 */
	@Override
	public void desmontarCarga(Long idMontagemCarga) {
		MontagemCarga montagemCarga = buscaPeloId(idMontagemCarga);
		exclui((Pojo) montagemCarga);
	}

	@Override
	public FechamentoEntrega buscaFechamentoEntrega(Long fechamentoId) {
		return getMontagemCargaDAO().buscaFechamentoEntrega(fechamentoId);
	}

	@Override
	public FechamentoEntrega buscaFechamentoEntregaPelaMontagem(Long montagemId) {
		return getMontagemCargaDAO().buscaFechamentoEntregaPelaMontagem(montagemId);
	}

	/**
	 * The release is required. Its date/time, vehicle, driver and user are then checked, and only
	 * after that is the assembly updated directly.
	 */
	@Override
	public void liberaCargaEntrega(MontagemCarga montagemCarga) {
		if (montagemCarga.getLiberacaoVeiculoEntrega() == null) {
			throw new ValidationException("Liberação de veiculo não informada.");
		}

		validaLiberacaoVeiculo(montagemCarga.getLiberacaoVeiculoEntrega());

		getDao().altera((Pojo) montagemCarga);

	}

	protected void validaLiberacaoVeiculo(LiberacaoVeiculoMontagem liberacaoVeiculoEntrega) {
		new ValidationDSL()
				.naoNulo("Data/Hora liberação veiculo", liberacaoVeiculoEntrega.getDataHoraLiberacaoEntrega())
				.naoNulo("Veículo", liberacaoVeiculoEntrega.getVeiculo())
				.naoNulo("Motorista", liberacaoVeiculoEntrega.getMotorista())
				.naoNulo("Usuario", liberacaoVeiculoEntrega.getUsuario()).valida();

	}

	/**
	 * Works only when the injected DAO implements MontagemCargaDAO; otherwise the cast fails when
	 * a listing or lookup method first calls it.
	 */
	@SuppressWarnings("unchecked")
	private MontagemCargaDAO<MontagemCarga> getMontagemCargaDAO() {
		return (MontagemCargaDAO<MontagemCarga>) getDao();
	}

	/**
	 * Fails with ConfigurationException when nothing was injected, instead of a
	 * NullPointerException later.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("AcessoService não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public GeradorNumerico getGeradorCodigoMontagemCarga() {
		if (geradorCodigoMontagemCarga == null) {
			throw new ConfigurationException("Gerador Codigo não informado.");
		}

		return geradorCodigoMontagemCarga;
	}

	public void setGeradorCodigoMontagemCarga(GeradorNumerico geradorCodigoMontagemCarga) {
		this.geradorCodigoMontagemCarga = geradorCodigoMontagemCarga;
	}

}
