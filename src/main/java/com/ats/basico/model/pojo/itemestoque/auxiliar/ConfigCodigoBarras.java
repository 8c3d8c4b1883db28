/*
 * Contract for barcode layout settings: whether it is active, how the item reference is typed and
 * sized, and whether a grade segment is used with its start and length.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaGradeItemEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;

public interface ConfigCodigoBarras {

    boolean isAtivo();

    TipoReferenciaItemEstoque getTipoReferencia();

    TipoReferenciaGradeItemEstoque getTipoReferenciaGrade();

    int getTamanhoReferencia();

    boolean isUtilizaGrade();

    int getInicioGrade();

    int getTamanhoGrade();
}
