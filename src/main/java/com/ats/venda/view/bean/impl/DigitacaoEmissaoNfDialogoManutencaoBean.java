/*
 * Controls whether a typed outgoing note can be edited. The alter button is enabled only when the
 * inherited rule allows it and the facade's permission check on the current record passes. The
 * check that runs depends on the note type. Its outcome is cached in a RequestReference and
 * computed again only when that reference yields null.
 */
package com.ats.venda.view.bean.impl;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.venda.model.facade.DigitacaoEmissaoNfCadastroFacade;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.enumeration.TipoNfSaidaDigitada;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DigitacaoEmissaoNfDialogoManutencaoBean<Pojo extends DigitacaoEmissaoNF, Facade extends DigitacaoEmissaoNfCadastroFacade<Pojo>, Helper extends FormHelper<StandardDialogoManutencaoBean, Pojo>>
	extends GenericDialogoManutencaoBean<Pojo, Facade, Helper> {

	private static final long serialVersionUID = 4276894142793872776L;

	private static final Logger logger = LoggerFactory.getLogger( DigitacaoEmissaoNfDialogoManutencaoBean.class );

	/**
	 * Cached permission result; a null reference or a null value both mean it has not been
	 * computed yet.
	 */
	private RequestReference<Boolean> pedidoPodeSerAlterado;

	@Override
	public Boolean getAlterarEnabled() {

		if( super.getAlterarEnabled() && pedidoPodeSerAlterado() ) {
			return true;
		}

		return false;
	}

	private DigitacaoEmissaoNfCadastroFacade<Pojo> getDigitacaoEmissaoNfCadastroFacade() {
		return ( DigitacaoEmissaoNfCadastroFacade<Pojo> ) getFacade();
	}

	private boolean pedidoPodeSerAlterado() {

		Boolean pode = pedidoPodeSerAlterado == null ? null : pedidoPodeSerAlterado.get();

		if( pode == null ) {

			try {

				// DEVOLUCAO_COMPRA notes are checked with validaPermissaoAlteracaoDigitacaoNF and
				// all other types with validaPermissaoAlteracao. A ValidationException from either
				// means editing is not allowed, and that false outcome is cached too.
				if( getPojo().getTipoNota().equals( TipoNfSaidaDigitada.DEVOLUCAO_COMPRA ) ) {
					getDigitacaoEmissaoNfCadastroFacade().validaPermissaoAlteracaoDigitacaoNF( getPojo() );
				} else {
					getDigitacaoEmissaoNfCadastroFacade().validaPermissaoAlteracao( getPojo() );
				}

				pode = true;
			} catch( ValidationException e ) {

				logger.debug( "O pedido não é alterável", e );

				pode = false;
			}

			pedidoPodeSerAlterado = new RequestReference<>( pode );
		}

		return NullUtil.booleanNotNull( pode );
	}

}
