/*
 * Declares the operations on grade relationships. These build descriptions from Grade lists, write
 * and complete relationships from a Produto or a PerfilGrade, and detect repeated references. They
 * also tell whether relationships have already been moved, one at a time or by id list, and mark
 * ids as synchronized.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface RelacionamentoGradeBO<Pojo extends RelacionamentoGrade> extends BO<Pojo>
{
    public String getDescricaoGrade(List<Grade> grades);

    public String getDescricao(Pojo relacionamentoGrade);

    public String getDescricaoResumida(Pojo relacionamentoGrade);

    public Collection<Grade> getGradesOrdenadas(Pojo relacionamentoGrade);

    public Map<Long, ChaveValor<String, String>> getDescricoes(Produto produto);

    public Pojo buscaRelacionamentoPorGrades(Pojo model);

    /**
     * Overloaded on Produto and on PerfilGrade; completaRelacionamentosGrade takes the same
     * Produto argument.
     */
    public void gravaRelacionamentosGrade(Produto origem);

    public void completaRelacionamentosGrade(Produto origem);

    public void gravaRelacionamentosGrade(PerfilGrade perfil);

    /**
     * Takes Collection<?> for the items, so any element type compiles, along with a user name
     * String.
     */
    public void corrigeRelacionamentosGrade(Collection<RelacionamentoGrade> relacionamentos, Collection<?> itens, String usuario);

    public List<Pojo> listRelacionamentosAtuais();

    List<Pojo> listaRelacionamentosPorGrade(Grade toRemove);

    boolean relacionamentoGradeJaMovimentado(RelacionamentoGrade toRemove);

    /**
     * The list overload returns a List<Long> rather than a boolean, giving ids instead of a single
     * yes or no.
     */
    public List<Long> relacionamentoGradeJaMovimentado(List<Long> relacionamentoGradeList);

    /**
     * idNotInPerfil is a Long id, passed next to the reference list being checked.
     */
    List<String> listaReferenciasRepetidas(List<String> referencias, Long idNotInPerfil);

    List<RelacionamentoGrade> listaGradesReferenciasRepetidas(Produto produto);

    public RelacionamentoGrade buscaPorReferencia(String referencia);

    public List<Pojo> buscaPorIds(Collection<Long> ids);

    public Long retornaMaxIdRelacionamentoGrade();

    List<Pojo> listaRelacionamentosAtuaisPorProduto(Produto origem);

    /**
     * Has the same signature as ItemBO.marcaComoSincronizadoECF.
     */
    void marcaComoSincronizadoECF(Collection<Long> ids);
}
