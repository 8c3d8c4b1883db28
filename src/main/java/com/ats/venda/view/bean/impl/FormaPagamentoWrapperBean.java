/*
 * Maintains, in memory, a collection of payment-form wrappers. setSubPojo stores the form and
 * wraps it as the edited pojo, and limpa uses that form's class to build a new empty form. New
 * entries get an id one above the largest in the collection, and lookups match entries by equals.
 * Search, include and resource access throw UnsupportedOperationException.
 */
package com.ats.venda.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.PojoBean;
import com.ats.framework.view.bean.impl.CollectionDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.view.helper.impl.FormaPagamentoWrapper;
import com.ats.venda.view.helper.impl.PagamentoPedidoDepositoHelper;

import java.util.Map;

public class FormaPagamentoWrapperBean<Pojo extends FormaPagamentoWrapper, Forma extends FormaPagamentoPedido>
extends CollectionDialogoManutencaoBean<Pojo, FormHelper> implements PojoBean<Pojo> {

	private static final long serialVersionUID = -6719022487195206403L;

	private Forma subPojo;

	@Override
	public String executarInclusao() {
		// The id is assigned before delegating, so the inherited inclusion receives an entry that
		// already has its key.
		getPojo().setId( geraId() );

		return super.executarInclusao();
	}

	@Override
	public Boolean getConfirmarEnabled() {
		Boolean enabled = super.getConfirmarEnabled();

		return enabled;
	}

	@Override
	public Boolean getConfirmarVisible() {
		Boolean visible = super.getConfirmarVisible();

		return visible;
	}

	@Override
	protected Pojo busca(Pojo pojo) {
		// Linear scan that returns the collection's own instance equal to the argument, or null
		// when none matches.
		for( Pojo pj : getCollection() ) {
			if( pj.equals( pojo ) ) {
				return pj;
			}
		}
		return null;
	}

	protected void decodificaChave(String chave) {
		if( !NullUtil.isEmpty( chave ) ) {
			// A non-empty key must be a decimal number, or Long.parseLong throws
			// NumberFormatException.
			getPojo().setId( Long.parseLong( chave ) );
		}
	}

	protected void limpa() {
		try {
			// Needs a no-argument constructor on the form's class. Any failure, including a
			// ConfigurationException from an unset subPojo, is rethrown as a RuntimeException.
			Pojo pojo = ( Pojo ) new FormaPagamentoWrapper( getSubPojo().getClass().newInstance() );
			setPojo( pojo );
			if( getHelper() instanceof PagamentoPedidoDepositoHelper ) {
				( ( PagamentoPedidoDepositoHelper ) getHelper() ).limpa();
			}
		} catch( Exception e ) {
			throw new RuntimeException( "Erro ao limpar os dados", e );
		}
	}

	protected Long geraId() {
		// Null ids are skipped: ids 3, null and 7 give 8, and an empty collection gives 1.
		long max = 0;
		for( Pojo pojo : getCollection() ) {
			if( pojo.getId() != null && pojo.getId() > max ) {
				max = pojo.getId();
			}
		}

		return max + 1;
	}

	public String pesquisar() {
		throw new UnsupportedOperationException( "FormaPagamentoWrapperBean.pesquisar() não implementado." );
	}

	public String incluir() {
		throw new UnsupportedOperationException( "FormaPagamentoWrapperBean.incluir() não implementado." );
	}

	public Map<String, Object> getResource() {
		throw new UnsupportedOperationException( "FormaPagamentoWrapperBean.getResource() não implementado." );
	}

	public Boolean getUsuarioGerente() {
		return false;
	}

	public Forma getSubPojo() {
		// Throws instead of returning null, so setSubPojo must be called before limpa or any other
		// caller.
		if( subPojo == null ) {
			throw new ConfigurationException( "Forma não informada." );
		}

		return subPojo;
	}

	public void setSubPojo(Forma subPojo) {
		this.subPojo = subPojo;
		// Replaces the edited pojo with a new wrapper built by wrapSubPojo around the given form.
		setPojo( wrapSubPojo( subPojo ) );
	}

	protected Pojo wrapSubPojo(Forma subPojo) {
		return ( Pojo ) new FormaPagamentoWrapper( subPojo );
	}
}
