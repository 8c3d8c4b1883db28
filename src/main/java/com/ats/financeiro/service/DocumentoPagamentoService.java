/*
 * Declares how documents of a Documento subtype are built from a Pagamento together with branch,
 * person, document type, cash account, a due date passed as a string, amount and NumDocOrig. The
 * second geraDocumentos overload also takes a document number and notes, montaDocumentos also
 * takes doctoTroco, and temDocumentoGerado answers a yes/no question about a Pagamento. Because
 * the interface extends Serializable, every implementation is Serializable.
 */
package com.ats.financeiro.service;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.TipoDocumento;

import java.io.Serializable;
import java.util.Set;

public interface DocumentoPagamentoService<Doc extends Documento> extends Serializable {
    Set<Doc> geraDocumentos(Pagamento pagamento, Filial filial, Pessoa entidade, TipoDocumento tipoDocumento, ContaCaixa conta, String dataVencimentoStr, Double valor, NumDocOrig numDocOrig, boolean isParcelar);

    Set<Doc> geraDocumentos(Pagamento pagamento, Filial filial, Pessoa entidade, TipoDocumento tipoDocumento, ContaCaixa conta, String dataVencimentoStr, Double valor, NumDocOrig numDocOrig, String numeroDocumento, String observacoes, boolean parcelado);

    Set<Doc> montaDocumentos(Pagamento pagamento, Filial filial, Pessoa entidade, TipoDocumento tipoDocumento, ContaCaixa conta, String dataVencimentoStr, Double valor, NumDocOrig numDocOrig, boolean isParcelar, Double doctoTroco);

    boolean temDocumentoGerado(Pagamento pagamento);
}
