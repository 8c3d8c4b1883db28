/*
 * Supplies the option lists and actions behind a client-label dialog. Six RequestLocal fields each
 * build one list of SelectItem, with the id as value and the name as label, from an injected BO
 * inside initialValue. A BO is therefore queried only when its list is first read, not when the
 * helper is built. The two actions work on the dialog bean given through setEtiquetaCliente, so
 * that bean must be set before either runs. Each BO getter throws ConfigurationException while its
 * BO is unset, so a missing injection shows up on the first read of the matching list.
 */
package com.ats.etiquetavisao.view.helper.impl;

import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.ClassificacaoClienteBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.bo.RotaBO;
import com.ats.basico.model.bo.SegmentoBO;
import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Segmento;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.etiqueta.model.pojo.auxiliar.EtiquetaCliente;
import com.ats.etiquetavisao.view.bean.Impl.EtiquetaClienteDialogoBeanImpl;
import com.ats.etiquetavisao.view.helper.EtiquetaClienteHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.RequestLocal;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

public class EtiquetaClienteHelperImpl implements EtiquetaClienteHelper {

	// BO
	private SegmentoBO<Segmento> segmentoBO;
	private ClassificacaoClienteBO<ClassificacaoCliente> classificacaoClienteBO;
	private EstadoBO<Estado> estadoBO;
	private CidadeBO<Cidade> cidadeBO;
	private RotaBO<Rota> rotaBO;
	private VendedorBO<Vendedor> vendedorBO;

	/**
	 * Dialog state shared by informaTodos and validaQuantidadePadrao. Both call getEtiquetaCliente
	 * on it directly, so it must be set before either action is invoked.
	 */
	private EtiquetaClienteDialogoBeanImpl etiquetaCliente;

	/**
	 * The list is built through getSegmentoBO, so reading it before setSegmentoBO throws
	 * ConfigurationException rather than returning an empty list.
	 */
	private final RequestLocal<List<SelectItem>> listaSegmentos = new RequestLocal<List<SelectItem>>() {

		@Override
		protected List<SelectItem> initialValue() {

			List<SelectItem> retorno = new ArrayList<>();

			// Every segment from buscaTodos becomes one option. An empty result yields an empty
			// list, not null.
			for (Segmento seg : getSegmentoBO().buscaTodos()) {
				retorno.add(new SelectItem(seg.getId(), seg.getNome()));
			}

			return SelectItemUtil.normalizaOrdemDescricao(retorno);

		}

	};

	private final RequestLocal<List<SelectItem>> listaClassificacaoCliente = new RequestLocal<List<SelectItem>>() {

		@Override
		protected List<SelectItem> initialValue() {

			List<SelectItem> retorno = new ArrayList<>();

			for (ClassificacaoCliente cliente : getClassificacaoClienteBO().buscaTodos()) {
				retorno.add(new SelectItem(cliente.getId(), cliente.getNome()));
			}

			return SelectItemUtil.normalizaOrdemDescricao(retorno);

		}

	};

	private final RequestLocal<List<SelectItem>> listaEstado = new RequestLocal<List<SelectItem>>() {

		@Override
		protected List<SelectItem> initialValue() {

			List<SelectItem> retorno = new ArrayList<>();

			for (Estado estado : getEstadoBO().buscaTodos()) {
				retorno.add(new SelectItem(estado.getId(), estado.getNome()));
			}

			return SelectItemUtil.normalizaOrdemDescricao(retorno);

		}
	};

	private final RequestLocal<List<SelectItem>> listaCidade = new RequestLocal<List<SelectItem>>() {

		@Override
		protected List<SelectItem> initialValue() {

			List<SelectItem> retorno = new ArrayList<>();

			for (Cidade cidade : getCidadeBO().buscaTodos()) {
				retorno.add(new SelectItem(cidade.getId(), cidade.getNome()));
			}

			return SelectItemUtil.normalizaOrdemDescricao(retorno);

		}

	};

	private final RequestLocal<List<SelectItem>> listaRota = new RequestLocal<List<SelectItem>>() {

		@Override
		protected List<SelectItem> initialValue() {

			List<SelectItem> retorno = new ArrayList<>();

			for (Rota rota : getRotaBO().buscaTodos()) {
				retorno.add(new SelectItem(rota.getId(), rota.getNome()));
			}

			return SelectItemUtil.normalizaOrdemDescricao(retorno);

		}

	};

	private final RequestLocal<List<SelectItem>> listaVendedor = new RequestLocal<List<SelectItem>>() {

		@Override
		protected List<SelectItem> initialValue() {

			// Unlike the other lists, these options come from listaIdsNomes via
			// SelectItemUtil.converteLista, with no loop over Vendedor objects.
			List<SelectItem> retorno = SelectItemUtil.converteLista(getVendedorBO().listaIdsNomes());

			return SelectItemUtil.normalizaOrdemDescricao(retorno);
		}
	};

	@Override
	public List<SelectItem> getListaSegmentos() {
		return listaSegmentos.get();
	}

	@Override
	public List<SelectItem> getListaClassificacaoCliente() {
		return listaClassificacaoCliente.get();
	}

	@Override
	public List<SelectItem> getListaEstado() {
		return listaEstado.get();
	}

	@Override
	public List<SelectItem> getListaCidade() {
		return listaCidade.get();
	}

	@Override
	public List<SelectItem> getListaRota() {
		return listaRota.get();
	}

	@Override
	public List<SelectItem> getListaVendedor() {
		return listaVendedor.get();
	}

	@Override
	public void informaTodos() {

		// The dialog's select-all value is copied as is onto each filtered client, so every row
		// ends up in the same selection state as the master box.
		Boolean selecionado = getEtiquetaCliente().getSelecionaTodos();

		// A null or empty filtered list leaves nothing to update, so the method returns before the
		// loop.
		if (getEtiquetaCliente().getListaClientesFiltrados() == null
				|| getEtiquetaCliente().getListaClientesFiltrados().size() <= 0) {
			return;
		}

		for (EtiquetaCliente etiqueta : getEtiquetaCliente().getListaClientesFiltrados()) {
			etiqueta.setSelecionado(selecionado);
		}
	}

	@Override
	public void validaQuantidadePadrao() {
		// Stays false unless at least one filtered client asks for a specific quantity.
		boolean desabilita = false;

		for (EtiquetaCliente etiqueta : getEtiquetaCliente().getListaClientesFiltrados()) {
			// Only counts above zero qualify. For example, quantities 0, 0, 3 stop the loop at the
			// third row and disable the default quantity, while all zeros leave it enabled.
			if (etiqueta.getQuantidadeEtiqueta() > 0) {
				desabilita = true;
				break;
			}
		}

		// Both branches write the flag, so the default quantity is re-enabled once the last
		// positive quantity is cleared.
		if (desabilita) {
			getEtiquetaCliente().setDesativaQuantidadePadrao(true);
		} else {
			getEtiquetaCliente().setDesativaQuantidadePadrao(false);
		}

	}

	/**
	 * @return the segmentoBO
	 */
	public SegmentoBO<Segmento> getSegmentoBO() {
		// Each BO getter fails fast with ConfigurationException instead of returning null, so the
		// list builders never dereference a missing BO.
		if (segmentoBO == null) {
			throw new ConfigurationException("BO de segmento não configurado.");
		}
		return segmentoBO;
	}

	/**
	 * @param segmentoBO
	 *            the segmentoBO to set
	 */
	public void setSegmentoBO(SegmentoBO<Segmento> segmentoBO) {
		this.segmentoBO = segmentoBO;
	}

	/**
	 * @return the classificacaoClienteBO
	 */
	public ClassificacaoClienteBO<ClassificacaoCliente> getClassificacaoClienteBO() {
		if (classificacaoClienteBO == null) {
			throw new ConfigurationException("BO de classificação não configurado.");
		}
		return classificacaoClienteBO;
	}

	/**
	 * @param classificacaoClienteBO
	 *            the classificacaoClienteBO to set
	 */
	public void setClassificacaoClienteBO(ClassificacaoClienteBO<ClassificacaoCliente> classificacaoClienteBO) {
		this.classificacaoClienteBO = classificacaoClienteBO;
	}

	/**
	 * @return the estadoBO
	 */
	public EstadoBO<Estado> getEstadoBO() {
		if (estadoBO == null) {
			throw new ConfigurationException("BO de estado não configurado.");
		}
		return estadoBO;
	}

	/**
	 * @param estadoBO
	 *            the estadoBO to set
	 */
	public void setEstadoBO(EstadoBO<Estado> estadoBO) {
		this.estadoBO = estadoBO;
	}

	/**
	 * @return the cidadeBO
	 */
	public CidadeBO<Cidade> getCidadeBO() {
		if (cidadeBO == null) {
			throw new ConfigurationException("BO de cidade não configurado.");
		}
		return cidadeBO;
	}

	/**
	 * @param cidadeBO
	 *            the cidadeBO to set
	 */
	public void setCidadeBO(CidadeBO<Cidade> cidadeBO) {
		this.cidadeBO = cidadeBO;
	}

	/**
	 * @return the rotaBO
	 */
	public RotaBO<Rota> getRotaBO() {
		if (rotaBO == null) {
			throw new ConfigurationException("BO de rota não configurado.");
		}
		return rotaBO;
	}

	/**
	 * @param rotaBO
	 *            the rotaBO to set
	 */
	public void setRotaBO(RotaBO<Rota> rotaBO) {
		this.rotaBO = rotaBO;
	}

	/**
	 * @return the vendedorBO
	 */
	public VendedorBO<Vendedor> getVendedorBO() {
		if (vendedorBO == null) {
			throw new ConfigurationException("BO de vendedor não configurado.");
		}
		return vendedorBO;
	}

	/**
	 * @param vendedorBO
	 *            the vendedorBO to set
	 */
	public void setVendedorBO(VendedorBO<Vendedor> vendedorBO) {
		this.vendedorBO = vendedorBO;
	}

	@Override
	public EtiquetaClienteDialogoBeanImpl getEtiquetaCliente() {
		return etiquetaCliente;
	}

	@Override
	public void setEtiquetaCliente(EtiquetaClienteDialogoBeanImpl etiquetaCliente) {
		this.etiquetaCliente = etiquetaCliente;
	}

}
