/*
 * Declares data access for Grade on the same DAO base. It combines repeat and similarity checks on
 * descriptions with a listing of active grades and two Date-filtered Magento exports,
 * TipoGradeMagentoSync and GradeMagentoSync.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.framework.model.dao.DAO;
import com.ats.magentosync.model.entity.GradeMagentoSync;
import com.ats.magentosync.model.entity.TipoGradeMagentoSync;

import java.util.Date;
import java.util.List;

public interface GradeDAO<Pojo extends Grade> extends DAO<Pojo, Long> {

    Boolean isGradeRepetida(final Pojo gradeDuplicada);

    /**
     * isGradeSemelhante compares two raw description strings rather than entities, so it can be
     * called before any Grade object exists.
     */
    Boolean isGradeSemelhante(final String descricao1, final String descricao2);

    Boolean verificaDescricaoDaGrade(Pojo grade);

    public List<Pojo> retornaListaApartirDeUmaGrade(Pojo pojo);

    List<Pojo> buscaGradesAtivas();

    List<TipoGradeMagentoSync> listaDimensoes(final Date versao);

    List<GradeMagentoSync> listaGradesMagento(final Date versao);

}
