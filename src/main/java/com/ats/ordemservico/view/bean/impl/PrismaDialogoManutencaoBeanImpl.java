/*
 * Maintenance dialog for Prisma records that blocks deleting a prism still in use. excluir first
 * asks the facade, cast to PrismaCadastroFacade, whether the current pojo is used. If it is,
 * excluir shows an error suggesting deactivation. Otherwise it falls through to the inherited
 * delete.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.ordemservico.facade.PrismaCadastroFacade;
import com.ats.ordemservico.model.pojo.Prisma;

import java.text.MessageFormat;

/**
 * Classe de manutenção de prisma. - Tela de manutenção.
 * 
 */
@SuppressWarnings("unchecked")
public class PrismaDialogoManutencaoBeanImpl<Pojo extends Prisma> extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	/**
	 * Construtor default.
	 */
	public PrismaDialogoManutencaoBeanImpl() {
		super();
	}

	public String excluir() {
		if (foiUtilizado()) {
            getMsgService().error(new StringBuilder("O prisma ").append(descricao()).append(
                    " está sendo utilizado, portanto não será permitido a sua exclusão.").append("\nSugestão: Desative o mesmo.").toString());
            // Returning null skips super.excluir, so nothing is deleted.
            return null;
		}
		return super.excluir();
	}
	
	/**
	 * Descrição amigável.
	 * @return String
	 */
	private String descricao() {
		// With the lone "{0}" pattern this yields the name as text, or "null" when the name is
		// null.
		return MessageFormat.format("{0}", getPojo().getNome());
	}

	/**
	 * Recupera acesso a fachada específica de cadastro de prisma.
	 * @return {@link PrismaCadastroFacade}
	 */
	private PrismaCadastroFacade<Prisma> getPrismaCadastroFacade() {
		// Unchecked cast: getFacade must return a PrismaCadastroFacade at runtime, or this throws
		// ClassCastException.
		return (PrismaCadastroFacade<Prisma>) getFacade();
	}
	
	/**
	 * Verifica se o prisma já foi utilizado.
	 * @return boolean
	 */
	private boolean foiUtilizado() {
		return getPrismaCadastroFacade().prismaUtilizado(getPojo());
	}
	
}
