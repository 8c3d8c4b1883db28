/*
 * Keeps the personal cheques of an order payment as a separate editable list, and on inclusion or
 * change replaces every cheque entry in the inherited wrapper collection with freshly wrapped,
 * validated copies. getFormas builds that list once from the wrapper collection, the table helper
 * edits it, and executarInclusao or executarAlteracao pass it to atualizaColecao. The default
 * person and its CPF or CNPJ are loaded lazily from the codigoPessoa request parameter and cached
 * until limpa clears them.
 */
package com.ats.venda.view.bean.impl;

import com.ats.framework.faces.renderkit.html.util.StringSerializationUtils;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.TableFormHelper;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.view.helper.impl.FormaPagamentoWrapper;

import java.util.ArrayList;
import java.util.Collection;

import javax.annotation.Resource;

public class PagamentoPedidoChequeWrapperBean<Pojo extends FormaPagamentoWrapper, Forma extends PagamentoPedidoCheque> extends FormaPagamentoWrapperBean<Pojo, Forma> {

	private static final long serialVersionUID = -3797268220233105401L;

	/** Cheques pessoais **/
	private Collection<Forma> formas;
	
	/**
	 * Caches filled on first read by getPessoaPadrao and getCpfCnpjPadrao; limpa sets both back to
	 * null so the next read loads them again.
	 */
	private Pessoa pessoaPadrao;
	private String cpfCnpjPadrao;
	
	private TableFormHelper<DialogoBean, Pedido, Forma> tabelaForma;
	
	private PessoaBO<Pessoa> pessoaBO;
	
	@Override
	protected void efetuaInicializacao() {
		super.efetuaInicializacao();
		// Dropping the list makes the next getFormas rebuild it from the wrapper collection left
		// by the inherited initialization.
		formas = null;
	}
	
	public String getCpfCnpjPadrao() {
		
		if (cpfCnpjPadrao == null) {
			
			Pessoa pessoa = getPessoaPadrao();
			// A null person gives a null type, so neither branch below matches and the cached
			// value comes from NullUtil.stringNotNull(null). The instanceof checks run on the
			// object returned by PersistentUtil.deproxy, not on the raw association.
			TipoPessoa tipo = pessoa == null ? null : PersistentUtil.deproxy(pessoa.getTipoPessoa(), TipoPessoa.class);
			
			String cpfCnpj = null;
						
			// A Fisica supplies its CPF and a Juridica its CNPJ; any other type leaves cpfCnpj
			// null.
			if (tipo instanceof Fisica) {
				cpfCnpj = ((Fisica)tipo).getCpf();
			} else if (tipo instanceof Juridica) {
				cpfCnpj = ((Juridica)tipo).getCnpj();
			}
			
			cpfCnpjPadrao = NullUtil.stringNotNull(cpfCnpj);
			
		}
		
		return cpfCnpjPadrao;
	}
		
	public Pessoa getPessoaPadrao() {
				
		if (pessoaPadrao == null) {
			
			// The code is read from the request parameters whenever the cache is empty; if the
			// lookup returns null the field stays null and the next call queries again.
			String codigo = getParameterService().getParameter("codigoPessoa");
						
			pessoaPadrao = getPessoaBO().buscaPeloCodigo(codigo);
					
		}
		
		return pessoaPadrao;
	}
	

	@SuppressWarnings("unchecked")
	public Collection<Forma> getFormas() {
		
		// Only wrappers whose forma is a PagamentoPedidoCheque are copied, so other payment types
		// stay out of the cheque table. The list is then reused until efetuaInicializacao nulls
		// it.
		if (formas == null) {
			formas = new ArrayList<Forma>();

			if (!NullUtil.isEmpty(getCollection())) {
				for (Pojo pj : getCollection()) {
					if (pj.getForma() instanceof PagamentoPedidoCheque) {
						formas.add( (Forma) pj.getForma());
					}
				}
			}
		
		}
		
		return formas;
	}
	
	public void setFormas(Collection<Forma> formas) {
		this.formas = formas;
	}

	/**
	 * The cheques as the page's grid keeps them (PagamentoPedidoChequeMestreDetalhe): serialized as text.
	 */
	public String getFormasSerializadas() {
		return StringSerializationUtils.objetoParaString(new ArrayList<Forma>(getFormas()));
	}

	/**
	 * The cheques the page's grid answered with; a blank text keeps the list as it is.
	 */
	@SuppressWarnings("unchecked")
	public void setFormasSerializadas(String formasSerializadas) {
		if (!NullUtil.isEmpty(formasSerializadas)) {
			Collection<Forma> lidas = (Collection<Forma>) StringSerializationUtils.stringParaObjeto(formasSerializadas);
			formas = lidas == null ? new ArrayList<Forma>() : new ArrayList<Forma>(lidas);
		}
	}

	@SuppressWarnings("unchecked")
	protected void atualizaColecao(Collection<Forma> formas) {		
		// A null or empty list stops the save with a ValidationException before the wrapper
		// collection is touched.
		if (NullUtil.isEmpty(formas)) {
			throw new ValidationException("\u00c9 obrigat\u00f3rio informar pelo menos um cheque antes de salvar.");
		}
		
		// Cheque wrappers are gathered first and removed in a second loop because removing from
		// colecao while iterating over it would break that iteration.
		Collection<Pojo> remover = new ArrayList<Pojo>();

		// Separa as formas de pagamento em cheque que já existem na coleção
		Collection<Pojo> colecao = getCollection();
		for (Pojo pj : colecao) {
			if (pj.getForma() instanceof PagamentoPedidoCheque) {
				remover.add(pj);
			}
		}
		
		// Remove as formas de pagamento em cheque
		for (Pojo pj : remover) {
			colecao.remove(pj);
		}
		
		// Para cada cheque, atualiza a colecao;
		for (Forma forma : formas) {
			// O pagamento vale o valor do cheque.
			forma.setValor(forma.getValorCheque());
			// Each cheque gets a new wrapper that is validated with an empty group name before it
			// receives an id from geraId and joins the collection.
			Pojo wrapper = wrapSubPojo(forma);

			getValidationService().valida(wrapper, "");
			wrapper.setId(geraId());
			colecao.add(wrapper);	
			
		}
		
	}

	@Override
	public String executarInclusao() {
		// Inclusion and change rebuild the cheque entries the same way and differ only in the
		// outcome returned.
		atualizaColecao(getFormas());
		return DESTINO_CONFIRMACAO_INCLUSAO;
	};
	
	public String executarAlteracao() {
		atualizaColecao(getFormas());
		return DESTINO_CONFIRMACAO_ALTERACAO;
	};
	
	@Override
	protected void limpa() {
		// The list is emptied in place rather than nulled, so getFormas keeps returning this now
		// empty instance instead of rebuilding it from the collection.
		if (formas != null) {
			formas.clear();
		}
		pessoaPadrao = null;
		cpfCnpjPadrao = null;
		super.limpa();
	}
	
	/**
	 * Tabela de pagamentos em cheque; o helper recebe este bean a cada acesso.
	 **/
	public TableFormHelper<DialogoBean, Pedido, Forma> getTabelaForma() {
		
		// Fails with ConfigurationException when the helper was not injected, instead of handing
		// the page a null.
		if (tabelaForma == null) {
			throw new ConfigurationException("Helper de tabela de pagamento em cheque n\u00e3o configurado.");
		}
		
		tabelaForma.setBean(this);
		
		return tabelaForma;
	}

	public void setTabelaForma(TableFormHelper<DialogoBean, Pedido, Forma> tabelaForma) {
		this.tabelaForma = tabelaForma;
	}

	public PessoaBO<Pessoa> getPessoaBO() {
		return pessoaBO;
	}

	@Resource(name="pessoaBO")
	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}

}
