/*
 * Exports bank movements to Protheus as MovimentoBancarioProtheus records. listaEntidades asks
 * buscaItensSincronizarMovBan for rows from the utility BO's buscaMovimentacaoBancaria. Each row
 * is an Object[] pairing a MovimentoDocumento with its Documento, and each pair goes to the
 * two-argument converteProtheus. That converter mixes values from the movement (date, amount,
 * type, liquidation batch) with values from the Documento (branch, title type, person,
 * installment). For receivable documents, it also looks up a PlanoFinanceira to fill the card
 * administrator and payment condition.
 */
package com.ats.protheus.sync.facade.impl;

import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.protheus.sync.facade.ProcessaMovimentoBancarioProtheus;
import com.ats.protheus.sync.pojo.entity.MovimentoBancarioProtheus;
import com.ats.protheus.sync.pojo.enumeration.MotivoBaixaProtheus;
import com.ats.protheus.sync.pojo.enumeration.RecebimentoPagamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProcessaMovimentoBancarioProtheusFacadeImpl<Entity extends MovimentoBancarioProtheus,Pojo extends MovimentoDocumento> extends ProcessaEntityProtheusFacadeImpl<Entity, Pojo>
        implements ProcessaMovimentoBancarioProtheus<Entity, Pojo> {

    @Override
    public List<Object[]> buscaItensSincronizarMovBan(Date ultimoVersion) {
        // The query receives only the pojo class from getClassPojo, and each returned element is
        // an Object[] row.
        return this.getUtilityBO().buscaMovimentacaoBancaria(this.getClassPojo());
    }
    
    @Override
    public List<Entity> listaEntidades(Date ultimoVersion){
        // The query result is wrapped with NullUtil.listNotNull before the loop.
        List<Object[]> objectList = NullUtil.listNotNull(this.buscaItensSincronizarMovBan(ultimoVersion));
        List<Entity> entityList = new ArrayList<Entity>();
        for(Object[] object : objectList){
            // Each row must hold the movement at index 0 and its Documento at index 1. Any other
            // order or type fails at these casts with ClassCastException.
            entityList.add(this.converteProtheus((Pojo) object[0], (Documento)object[1]));
        }
        return entityList;
    }
    
    @Override
    public Entity converteProtheus(Pojo pojo) {
        // listaEntidades does not use this single-argument form, because conversion here needs the
        // Documento that comes alongside each movement.
        return null;
    }
    
    /**
     * Requires a non-null documento with filial, tipoDocumento, pessoa and sequencialParcela, plus
     * a movement whose getDocumento and getTipoMovimento are non-null. None of these are
     * null-checked.
     */
    public Entity converteProtheus(Pojo pojo, Documento documento){
        
        Entity entity = (Entity) new MovimentoBancarioProtheus();
        entity.setIdPojo(pojo.getId());
        entity.setVersionPojo(pojo.getVersion());
        
        // DADOS DO CABECALHO
        String filial = this.ultimos(documento.getFilial().getCodigoFilial(), 2);
        entity.setFilial(filial);
        
        // DATA DO MOVIMENTO
        String dataMovimento = formatDate(pojo.getDataMovimentacao());
        entity.setDataMovimento(dataMovimento);

        // TIPO DO TITULO, OBTIDO DO TIPO DE DOCUMENTO
        PersistentUtil.inicializa(documento.getTipoDocumento());
        String tipoTitulo = limitaTamanho(documento.getTipoDocumento().getTipoDocto(), 3);
        entity.setTipoTitulo(tipoTitulo);
        
        // Codigo da moeda
        String codigoMoeda = "1";
        entity.setCodigoMoeda(codigoMoeda);
        
        // VALOR DO MOVIMENTO
        Double valorMovimento = roundedDouble(pojo.getValorMovimento());
        entity.setValorMovimento(valorMovimento);
        
        // CODIGO DA NATUREZA
        String codigoNatureza = "030102004";
        entity.setCodigoNatureza(codigoNatureza);
        
        // NUMERO DO DOCUMENTO
        String numeroDocumento = limitaTamanho(pojo.getDocumento().getCodigoDocumento(), 50);
        entity.setNumeroDocumento(numeroDocumento);
        
        // CONTAS A RECEBER OU A PAGAR
        RecebimentoPagamento recebimentoPagamento = (documento instanceof DocumentoReceber ? RecebimentoPagamento.CONTAS_RECEBER : RecebimentoPagamento.CONTAS_PAGAR);
        entity.setRecebimentoPagamento(recebimentoPagamento);
        
        // BENEFICIARIO
        String beneficiario = this.limitaTamanho(documento.getPessoa().getNome(), 30);
        entity.setBeneficiario(beneficiario);
        
        // HISTORICO DO MOVIMENTO
        String historicoMovimento = limitaTamanho("", 40);
        entity.setHistoricoMovimento(historicoMovimento);
        
        // TIPO DE MOVIMENTO
        String tipoMovimento = "";
        // Both total and partial liquidation map to "BA". Other movement types leave the empty
        // value, and a null getTipoMovimento throws NullPointerException at the switch.
        switch (pojo.getTipoMovimento()) {
            case TRANSFERENCIA:
                tipoMovimento = "TR";
                break;
            
            case LIQUIDACAO_TOTAL:
                tipoMovimento = "BA";
                break;
            
            case LIQUIDACAO_PARCIAL:
                tipoMovimento = "BA";
                break;
            
            case ESTORNO_LIQUIDACAO:
                tipoMovimento = "ES";
                break;

            default:
                break;
        }
        entity.setTipoMovimento(tipoMovimento);
        
        // PREFIXO DO TITULO
        String prefixoTitulo = "";
        entity.setPrefixoTitulo(prefixoTitulo);
        
        // TITULO
        String numeroTitulo = this.limitaTamanho(pojo.getDocumento().getNossoNumero(), 9);
        entity.setNumeroTitulo(numeroTitulo);
        
        // PARCELA
        String numeroParcela = ultimos(documento.getSequencialParcela().toString(), 1);
        entity.setNumeroParcela(numeroParcela);
        
        // Codigo da Pessoa
        String codigoPessoa = this.ultimos(documento.getPessoa().getCodigo(), 6);
        entity.setCodigoPessoa(codigoPessoa);
        
        // Loja da Pessoa
        String lojaPessoa = this.ultimos(documento.getFilial().getCodigoFilial(), 2);
        entity.setLojaPessoa(lojaPessoa);
        
        // Cpf ou Cnpj da Pessoa
        String cgcCpfPessoa = "";
        // Unlike the note and supplier converters, a null tipoPessoa is tolerated here and leaves
        // the CPF/CNPJ empty. A non-null type that is not Fisica is cast to Juridica.
        if (documento.getPessoa().getTipoPessoa() != null) {
            cgcCpfPessoa = (documento.getPessoa().getTipoPessoa() instanceof Fisica ? ((Fisica) documento.getPessoa().getTipoPessoa()).getCpf() : ((Juridica) documento.getPessoa().getTipoPessoa()).getCnpj());
        }
        entity.setCgcCpfPessoa(cgcCpfPessoa);
        
        // DATA DE DIGITACAO
        String dataDigitacao = formatDate(pojo.getDataMovimentacao());
        entity.setDataDigitacao(dataDigitacao);
        
        // MOTIVO DA BAIXA
        MotivoBaixaProtheus motivoBaixa = MotivoBaixaProtheus.DEBITADA;
        // The write-off reason is always DEBITADA, whatever the movement type.
        entity.setMotivoBaixa(motivoBaixa);
        
        // SEQUENCIA BAIXA
        String sequenciaBaixa = "";
        entity.setSequenciaBaixa(sequenciaBaixa);
        
        // DATA DE DISPONIBILIZACAO
        String dataDisponibilizacao = formatDate(pojo.getDataMovimentacao());
        entity.setDataDisponibilizacao(dataDisponibilizacao);
        
        // FILIAL ORIGEM
        String filialOrigem = this.ultimos(documento.getFilial().getCodigoFilial(), 2);
        entity.setFilialOrigem(filialOrigem);
                
        // ADMINISTRADORA DE CARTAO E CONDICAO DE PAGAMENTO (SOMENTE CONTAS A RECEBER)
        if(documento instanceof DocumentoReceber){
            PlanoFinanceira pf = this.getUtilityBO().buscaPlanoFinanceira((DocumentoReceber)documento);

            String adm;
            if(pf == null || pf.getAdmCartaoFinanceira() == null){
                adm = "";
            }else{
                adm = pf.getAdmCartaoFinanceira().getCodigo();
                adm = this.ultimos(adm, 6);
            }
            entity.setAdm(adm);
            
            String condPag = pf == null ? "" : pf.getCodigoPlano();
            entity.setCondPag(condPag);
        }else{
            // Payables never consult a PlanoFinanceira, and both fields stay empty.
            entity.setAdm("");
            entity.setCondPag("");
        }
         
        // LOTE DA LIQUIDACAO
        String lote = "";
        // The batch is filled only when the movement has a LiquidacaoDocumento with a non-null
        // tipoLiquidacao. The liquidation number is then reduced by ultimos to width 8.
        if(pojo.getLiquidacaoDocumento() != null && pojo.getLiquidacaoDocumento().getTipoLiquidacao() != null){
            lote = this.ultimos(pojo.getLiquidacaoDocumento().getNumeroLiquidacao(), 8);
        }
        entity.setLote(lote);
        
        return entity;
    }
    
}
