/*
 * Syncs DocumentoPagar pojos as ContaPagarProtheus entities. It overrides the item lookup to add
 * supplier arguments, then maps each document field by field. Filial, loja and origin all come
 * from the document's filial code, dates go through formatDate, and amounts go through
 * roundedDouble. The remaining fields are fixed values shared by all documents.
 */
package com.ats.protheus.sync.facade.impl;

import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Juridica;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.protheus.sync.pojo.entity.ContaPagarProtheus;
import com.ats.protheus.sync.pojo.enumeration.BoolNumericoProtheus;
import com.ats.protheus.sync.pojo.enumeration.FormaRetencaoIss;
import com.ats.protheus.sync.pojo.enumeration.ModoRetencaoIss;

import java.util.Date;
import java.util.List;

public class ProcessaContaPagarProtheusFacadeImpl<Entity extends ContaPagarProtheus,Pojo extends DocumentoPagar> 
	extends ProcessaEntityProtheusFacadeImpl<Entity, Pojo> {
				
	@Override
	public List<Pojo> buscaItensSincronizar(Date ultimoVersion) {
				
		// Calls the generic utility query with the version cutoff and pojo class, and also passes
		// the property name "pessoa" and Fornecedor.class. The untyped result is cast to
		// List<Pojo>.
		return (List<Pojo>) getUtilityBO().genericBuscaItensSincronizar(ultimoVersion, getClassPojo(),"pessoa",Fornecedor.class);
	}

	@Override
	public Entity converteProtheus(Pojo item) {
		
		// Always builds a ContaPagarProtheus through an unchecked cast to Entity.
		Entity objetoConvertido= (Entity) new ContaPagarProtheus();
		
		objetoConvertido.setIdPojo(item.getId());
		objetoConvertido.setVersionPojo(item.getVersion());
		
		// getFilial(), getSequencialParcela(), getTipoDocumento() and getPessoa() are read with no
		// null checks below, so each is required.
		String filial= ultimos(item.getFilial().getCodigoFilial(),2);
		objetoConvertido.setFilial(filial);
		
		// The title prefix is the same filial value passed to strZero with width 3.
		String prefixoTitulo=strZero(filial,3);
		objetoConvertido.setPrefixoTitulo(prefixoTitulo);
		
		String numeroTitulo= limitaTamanho(item.getCodigoDocumento(), 9);
		objetoConvertido.setNumeroTitulo(numeroTitulo);
		
		String parcelaTitulo=ultimos(item.getSequencialParcela().toString(),2);
		objetoConvertido.setParcelaTitulo(parcelaTitulo);
		
		String tipoTitulo= limitaTamanho(item.getTipoDocumento().getTipoDocto(), 3);
		objetoConvertido.setTipoTitulo(tipoTitulo);
		
		String codigoFornecedor=ultimos(item.getPessoa().getCodigo(),6);
		objetoConvertido.setCodigoFornecedor(codigoFornecedor);
		
		// lojaFornecedor and filialOrigem repeat the filial expression, so all three always hold
		// the same value.
		String lojaFornecedor=ultimos(item.getFilial().getCodigoFilial(),2);
		objetoConvertido.setLojaFornecedor(lojaFornecedor);
		
		String nomeFornecedor=limitaTamanho(item.getPessoa().getNome(), 20);
		objetoConvertido.setNomeFornecedor(nomeFornecedor);
		
		// Same Fisica/Juridica choice as for clients, but here the document is not passed through
		// limitaTamanho.
		String cgcCpfFornecedor=(item.getPessoa().getTipoPessoa() instanceof Fisica)?((Fisica)item.getPessoa().getTipoPessoa()).getCpf():((Juridica)item.getPessoa().getTipoPessoa()).getCnpj();
		objetoConvertido.setCgcCpfFornecedor(cgcCpfFornecedor);
		
		String filialOrigem=ultimos(item.getFilial().getCodigoFilial(),2);
		objetoConvertido.setFilialOrigem(filialOrigem);
		
		String dataEmissao=formatDate(item.getDataEmissao());
		objetoConvertido.setDataEmissao(dataEmissao);
		
		String dataVencimento=formatDate(item.getDataVencimento());
		objetoConvertido.setDataVencimento(dataVencimento);
		
		String codigoNatureza="040101002";
		objetoConvertido.setCodigoNatureza(codigoNatureza);
		
		String codigoPortador="";
		objetoConvertido.setCodigoPortador(codigoPortador);
		
		// A null date from dataUltimoPagamento leaves dataBaixa as "".
		Date dataUltPag=DocumentoUtil.dataUltimoPagamento(item);
		String dataBaixa=(dataUltPag==null)?"":formatDate(dataUltPag);
		objetoConvertido.setDataBaixa(dataBaixa);
		
		String historico=(item.getObservacaoDocumento()==null)?"":limitaTamanho(item.getObservacaoDocumento().getObservacao(), 25);
		objetoConvertido.setHistorico(historico);
		
		// saldoPagar is the net value less what was paid and returned.
		Double saldoPagar=roundedDouble(DocumentoUtil.valorEmAberto(item));
		objetoConvertido.setSaldoPagar(saldoPagar);
		
		// Every document is sent with a fixed moeda of 1.
		Double moeda=Double.valueOf(1);
		objetoConvertido.setMoeda(moeda);
		
		String origemTitulo="RESULTH";
		objetoConvertido.setOrigemTitulo(origemTitulo);
		
		ModoRetencaoIss modoRetencaoIss=ModoRetencaoIss.NORMAL;
		objetoConvertido.setModoRetencaoIss(modoRetencaoIss);
		
		FormaRetencaoIss formaRetencaoIss=FormaRetencaoIss.SEMPRE_RETEM;
		objetoConvertido.setFormaRetencaoIss(formaRetencaoIss);
		
		BoolNumericoProtheus aplicaValorMinimo=BoolNumericoProtheus.SIM;
		objetoConvertido.setAplicaValorMinimo(aplicaValorMinimo);
		
		BoolNumericoProtheus pendenteRetencaoInss=BoolNumericoProtheus.SIM;
		objetoConvertido.setPendenteRetencaoInss(pendenteRetencaoInss);
		
		// Each part is rounded before subtracting. For example, an original value of 100.00 with a
		// 5.00 discount gives 95.00.
		Double valorTitulo=roundedDouble(item.getValorOriginal())-roundedDouble(item.getValorDescontoDocto());
		objetoConvertido.setValorTitulo(valorTitulo);
		
		// Multa is always 0, and getValorAcrescimo is sent as valorJuros instead.
		Double valorMulta=Double.valueOf(0);
		objetoConvertido.setValorMulta(valorMulta);
		
		Double valorJuros=roundedDouble(item.getValorAcrescimo());
		objetoConvertido.setValorJuros(valorJuros);
		
		Double valorLiquido=roundedDouble(item.getValorLiquidoDocumento());
		objetoConvertido.setValorLiquido(valorLiquido);
		
		return objetoConvertido;
		
	}

}
