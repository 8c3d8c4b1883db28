/*
 * Declares the queries over AberturaCaixa records on top of the generic DAO keyed by Long, and
 * AberturaCaixaDAOImpl answers them. The lookups find a user's or sub-register's unclosed opening,
 * find the next opening in date and hour order, or tell whether a later one exists. Two more
 * methods list open openings, one as selection items and one as user and filial pairs with sales
 * pending ECF.
 */
package com.ats.venda.model.dao.caixa;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadoCaixaAberto;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;

import java.util.List;

import javax.faces.model.SelectItem;

public interface AberturaCaixaDAO<Pojo extends AberturaCaixa> extends DAO<Pojo, Long> {

    /**
     * Retorna a abertura do caixa que ainda não foi fechado pelo usuário
     * informado.
     *
     * @param usuario O usuário.
     * @return A abertura relacionada ao caixa aberto, ou NULO caso não exista nenhuma.
     */
    Pojo buscaCaixaAberto(Usuario usuario);

    /**
     * Busca a abertura do caixa imediatamente posterior a data e hora de
     * abertura do POJO informado.
     *
     * @param pojo O POJO de referência, isto é, para o usuário informado a
     * próxima abertura será aquela imediatamente posterior a este POJO passado
     * como argumento.
     * @return A abertura posterior, ou NULO caso não exista nenhuma abertura
     * posterior
     */
    Pojo proximaAbertura(Pojo pojo);

    /**
     * Returns only the id of one unclosed opening for this user in this filial, or null when there
     * is none.
     */
    Long buscaIdCaixaAberto(Usuario usuario, Filial filial);

    Long buscaIdSubCaixaAberto(Long subCaixaId, Filial filial);

    /**
     * True when at least one unclosed opening references this SubCaixa.
     */
    Boolean isCaixaAberto(SubCaixa subCaixa);

    /**
     * Counts openings of the same user, SubCaixa and filial that start strictly after this one, so
     * the opening itself never matches.
     */
    boolean existeCaixaPosterior(Pojo pojo);

    List<SelectItem> buscaOperadoresFilialCaixaAberto(final Filial filial);

    List<DadoCaixaAberto> listaCaixasPendentesECF();
}
