/*
 * Declares the business operations on Grade: usage and duplicate-description checks, listing
 * active grades, and two Magento synchronization queries that take the date of the last sync.
 * MAXIMO_DIMENSOES caps at 4 the number of dimensions a grade may have.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.framework.model.bo.BO;
import com.ats.magentosync.model.entity.GradeMagentoSync;
import com.ats.magentosync.model.entity.TipoGradeMagentoSync;

import java.util.Date;
import java.util.List;

/**
 * Interface com a declaração dos métodos de negócios da classe {@link Grade}.
 *
 */
public interface GradeBO<Pojo extends Grade> extends BO<Pojo> {

  /**
   * Valor máximo de dimensões que uma grade pode ter.
   */
  public static final Integer MAXIMO_DIMENSOES = 4;

  /**
   * Método responsável por verificar se determinada grade está sendo utilizada em outro módulo do sistema.
   *
   * @param grade
   *          Grade a ser verificada.
   * @return True - caso a grade esteja sendo utilizada/False caso não esteja.
   */
  boolean verificaUtilizacaoDaGrade(Pojo grade);

  /**
   * Método responsável por verificar se a descrição informada de uma grade é igual a de outra que já existe.
   *
   * @param descricaoGrade
   *          Grade cuja descrição será pesquisada/validada.
   * @return Descrição válida, que não exista.
   */
  String verificaDescricaoDaGrade(Pojo descricaoGrade);


  /**
   * Returns the active grades as a List. Unlike the Magento queries it takes no date, so the
   * result is not limited to changes since a previous sync.
   */
  List<Pojo> buscaGradesAtivas();

  /**
   * Método responsável por trazer todas as dimensões para sincronização com o Magento
   * @param lastVersion
   *            Versão da ultima sincronização
   * @return - Lista de TipoGradeMagentoSync
   */
  List<TipoGradeMagentoSync> listaDimensoes(Date lastVersion);

  /**
   * Método responsável por trazer todas as grades para sincronização com o Magento
   * @param lastVersion
   *            Versão da ultima sincronização
   * @return - Lista de GradeMagentoSync
   */
  List<GradeMagentoSync> listaGradesMagento(Date lastVersion);
}
