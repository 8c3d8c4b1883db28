/*
 * Builds combo items from key/value pairs and keeps the built list per tenant, rebuilding it at
 * most once per HTTP request. getItens looks for a marker stored in the request scope under a key
 * unique to this instance. If the marker is absent or nothing has been built yet, it calls
 * montaColecao, which turns each pair from listaChaveValor into a SelectItem through formataChave
 * and formataValor. It then sorts the result and records the marker. The parameter service must be
 * set before getItens runs, since both the check and the marker go through it.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.TenantLocal;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.SelectItemHelper;
import com.newrelic.api.agent.Trace;

import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * Possibilita montar um combo cujos itens serão {@link ChaveValor}s.
 * <p>
 * A formatação de chave e valor é feita por {@link #formataChave(ChaveValor)} e {@link #formataValor(ChaveValor)}.
 * </p>
 */
public class ChaveValorNaoPersistenteSelectItemHelper implements SelectItemHelper {
	private static final long serialVersionUID = 5818158796536664391L;

	private static final Logger logger = Logger.getLogger(ChaveValorNaoPersistenteSelectItemHelper.class);

	/**
	 * Próxima instância de select-item a ser usada para montar o ID.
	 */
	private static long proxInstancia = 1;

	/**
	 * Cada instância da classe vai ter um valor diferente deste. Será utilizado na composição de {@link #getChaveRequest() a chave para requisição};
	 */
	private long idInstancia;
	/**
	 * Chave a ser utilizada nos atributos da requisição.
	 */
	private String chaveRequest;

	/**
	 * Null means not configured; getIncluiVazio then treats it as true and stores that value.
	 */
	private Boolean incluiVazio;

	private HttpParameterService parameterService;

	/**
	 * Keeps the built list separately for each tenant. initialValue supplies a new DadosInquilino
	 * whose null itens forces a build on that tenant's first call.
	 */
	private final TenantLocal<DadosInquilino> dadosInquilino = new TenantLocal<DadosInquilino>() {
		@Override
		protected DadosInquilino initialValue() {
			return new DadosInquilino();
		}
	};
	
	@Override
	@Trace
	public Collection<SelectItem> getItens() {
		logger.debug("Entrando em getItens()");
		
		Calendar tempoInicial = null;
		
		if (logger.isDebugEnabled()) {
			tempoInicial = Calendar.getInstance();
		}
		
		DadosInquilino dadoInquilino = dadosInquilino.get();

		// Calls for the same tenant run one at a time, so the check, build and store steps on that
		// tenant's list are never interleaved.
		synchronized (dadoInquilino) {

			// Both conditions are needed because itens may be left over from an earlier request
			// whose marker is gone. The first call in every request therefore rebuilds, and later
			// calls in the same request return the stored list.
			if (dadoInquilino.itens != null && getParameterService().getRequestScope().get(getChaveRequest()) != null) {
				logger.debug("Já invocado nesta requisição.");
				return dadoInquilino.itens;
			}

			logger.debug("Necessário atualizar dados.");
			
			Collection<SelectItem> itens = montaColecao();
			// The built collection is cast to List for sorting, so an override of montaColecao
			// must return a List.
			dadoInquilino.itens = SelectItemUtil.normalizaOrdemDescricao((List) itens);

			// Only the marker's presence is checked, not its value. It is written after the list
			// is stored, so a marker never appears without a built list.
			getParameterService().getRequestScope().put(getChaveRequest(), "OK");
			
			if (logger.isDebugEnabled()) {
				Calendar tempoFinal = Calendar.getInstance();
				logger.debug(new StringBuilder("Tempo total para a execução de getItens(): ").append(tempoFinal.getTimeInMillis() - tempoInicial.getTimeInMillis()).append("ms.").toString());
			}
			
			return dadoInquilino.itens;
		}
	}

	/**
	 * Chave a ser utilizada nos atributos da requisição. Utiliza o nome da classe, a ID desta instância e o valor fixo <code>.SELECTMONTADO</code>,
	 * separados por <code>.</code>.
	 * @return Chave a ser utilizada nos atributos da requisição.
	 */
	protected String getChaveRequest() {
		// Built on the first call and reused afterwards. For example, with instance id 3 and
		// runtime class pkg.MeuHelper the key is pkg.MeuHelper.3.SELECTMONTADO; using getClass
		// gives each subclass its own key.
		if (chaveRequest == null) {
			StringBuilder sb = new StringBuilder();
			sb.append(getClass().getName()).append('.');
			sb.append(getIdInstancia());
			sb.append(".SELECTMONTADO");
			chaveRequest = sb.toString();
		}
		return chaveRequest;
	}

	/**
	 * Faz a montagem dos itens, caso precisem ser feitas. Chamada pelo {@link #getItens()} desde que este não encontre os itens já montados.
	 * @return Coleção de itens para o combo.
	 */
	protected Collection<SelectItem> montaColecao() {
		Collection<SelectItem> itens = new LinkedList<SelectItem>();
		Collection<ChaveValor> valores = listaChaveValor();

		if (getIncluiVazio()) {
			// The blank entry uses an empty string as both value and label.
			itens.add(new SelectItem("", ""));
		}

		for (ChaveValor<?, ?> cv : valores) {
			// Each pair becomes one item, with the formatted key as the value and the formatted
			// value as the label.
			itens.add(new SelectItem(formataChave(cv), formataValor(cv)));
		}

		return itens;
	}

	/**
	 * Retorna a {@link Collection} de {@link ChaveValor}s usada para montar o combo.
	 * @return Coleção de itens do combo, em formato {@link ChaveValor}.
	 */
	protected Collection<ChaveValor> listaChaveValor() {
		return null;
	}

	/**
	 * Formata a chave do mapa para a conversão em select item.
	 * <p>
	 * Como o {@link SelectItem} pode ter chave variável entre texto e número, a chave será convertida em <code>String</code>.
	 * </p>
	 * @param cv Par chave/valor que deverá ser usado.
	 * @return Objeto para ser utilizado como chave do mapa.
	 */
	protected Object formataChave(ChaveValor<?, ?> cv) {
		// A null key stays null instead of becoming text. Any other key becomes its toString, so
		// the numbers 10 and the text "10" give the same item value.
		if (cv.getChave() == null) {
			return null;
		} else {
			return cv.getChave().toString();
		}
	}

	/**
	 * Formata o valor do mapa para a conversão em select item. Por padrão retorna o valor da conversão em {@link String}.
	 * @param cv Par chave/valor que deverá ser usado.
	 * @return Valor do mapa formatado.
	 */
	protected String formataValor(ChaveValor<?, ?> cv) {
		// A null value becomes an empty label, so every item has a non-null label.
		if (cv.getValor() == null) {
			return "";
		} else {
			return cv.getValor().toString();
		}
	}

	/**
	 * Retorna o valor da instância desta classe de select-item.
	 * @return Valor da instância desta classe de select-item.
	 */
	protected long getIdInstancia() {
		// Zero means not yet assigned. The first call takes the static counter shared by all
		// subclasses and advances it, so the first instance to ask gets 1 and the next gets 2.
		synchronized (ChaveValorNaoPersistenteSelectItemHelper.class) {
			if (idInstancia == 0) {
				idInstancia = proxInstancia++;
			}
		}
		return idInstancia;
	}

	/**
	 * Retorna se incluirá um vazio nos valores.
	 * @return Se incluirá um vazio nos valores.
	 */
	public Boolean getIncluiVazio() {
		if (incluiVazio == null) {
			incluiVazio = true;
		}
		return incluiVazio;
	}

	/**
	 * Informa se incluirá um vazio nos valores.
	 * @param incluiVazio Se incluirá um vazio nos valores.
	 */
	public void setIncluiVazio(Boolean incluiVazio) {
		this.incluiVazio = incluiVazio;
	}

	/**
	 * Devolve o serviço de parâmetros HTTP.
	 * @return Serviço de parâmetros HTTP.
	 */
	public HttpParameterService getParameterService() {
		// Throwing ConfigurationException here makes getItens stop before building anything when
		// the service was never set.
		if (parameterService == null) {
			throw new ConfigurationException("Serviço de parâmetros HTTP não informado.");
		}
		return parameterService;
	}

	/**
	 * Informa o serviço de parâmetros HTTP.
	 * @param parameterService Serviço de parâmetros HTTP.
	 */
	public void setParameterService(HttpParameterService parameterService) {
		this.parameterService = parameterService;
	}

	/**
	 * Classe para compatibilizar o estado de cada inquilino.
	 */
	private static class DadosInquilino {
		/**
		 * Null until the first build for the tenant; getItens treats null as needing a build.
		 */
		Collection<SelectItem> itens;
	}

}
