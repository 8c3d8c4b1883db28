/*
 * Backs the serial-number popup for a shipment request item. It fills the popup rows from the
 * item's SerialSolicitacaoRemessa list and writes the edited rows back into that list. It then
 * checks the typed serials against the approved quantity, stock availability for the current
 * filial, pending orders and stock transfers. The item is held in mestre and must be set with
 * setMestre before any hook runs. The serial BO, access service and transfer BO are set through
 * setters, and each getter throws ConfigurationException when its dependency is missing.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.SerialSolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.auxiliar.SerialAuxiliar;
import com.ats.estoque.view.helper.SerialDespachoItemPopupHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.map.MapUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SerialDespachoItemPopupHelperImpl extends AbstractPopupSerieHelper implements SerialDespachoItemPopupHelper{
	
	private SolicitacaoRemessaItem mestre;
	private SerialBO<Serial> serialBO;
	private AcessoService<Permissao> acessoService;
	private TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO;


	@Override
	protected Collection<SerialAuxiliar> listaSeriais() {
		Collection<SerialAuxiliar> seriais = new ArrayList<>();
		// A null seriais list on the item is read through NullUtil.collectionNotNull, and each row
		// gets the number plus the attributes passed through ClassUtil.copiaObjeto.
		for (SerialSolicitacaoRemessa serialSolicitacao : NullUtil.collectionNotNull(getMestre().getSeriais())) {
			SerialAuxiliar aux = new SerialAuxiliar();
			aux.setNumero(serialSolicitacao.getSerial());
			aux.setAtributos(ClassUtil.copiaObjeto(serialSolicitacao.getAtributos()));
			seriais.add(aux);
		}
		return seriais;
	}

	@Override
	protected void atualizaSeriais(Collection<SerialAuxiliar> numerosSerie) {
		// Indexes the current entities by their serial property, so a typed number that already
		// existed reuses its entity. For example, if the item held A1 and the popup sends A1 and
		// B2, A1 keeps its entity and B2 gets a new SerialSolicitacaoRemessa.
		Map<String, SerialSolicitacaoRemessa> originais = MapUtil.cria(getMestre().getSeriais(),SerialSolicitacaoRemessa.class,"serial");
		List<SerialSolicitacaoRemessa> seriais = new ArrayList<>();
		for(SerialAuxiliar aux : numerosSerie){
			// Rows with a blank number are dropped and never reach the item.
			if(!NullUtil.isEmpty(aux.getNumero())){
				SerialSolicitacaoRemessa serial = NullUtil.coalesce(originais.get(aux.getNumero()), new SerialSolicitacaoRemessa());
				serial.setSerial(aux.getNumero());
				serial.setAtributos(ClassUtil.copiaObjeto(aux.getAtributos()));
				// Every kept serial, reused or new, is pointed back at the item it belongs to.
				serial.setSolicitacaoRemessaItem(getMestre());
				seriais.add(serial);
			}
		}
		// Replaces the item's list with a new one, so originals whose number was not typed again
		// are no longer referenced from the item.
		getMestre().setSeriais(seriais);
	}
	
	@Override
	protected void validaSeriais(Collection<SerialAuxiliar> seriais){
		// The parent's checks run first. The checks here follow in the order quantity,
		// availability, pending orders, transfers, and each one ends in its own valida() call.
		super.validaSeriais(seriais);
		ValidationDSL validationDSL = new ValidationDSL();
		validationDSL.verdadeiro("A quantidade de séries digitadas é diferente da solicitada.", getQuantidadeIgual(seriais)).valida();
		getSeriesValidas(seriais,validationDSL);
		validaSerialEmPedidos(seriais, validationDSL);
		validaSerialEmTransferencias(seriais, validationDSL);
	}
	
	private void validaSerialEmTransferencias(
			Collection<SerialAuxiliar> seriais, ValidationDSL validationDSL) {
		if(NullUtil.isEmpty(seriais)){
			return;
		}
		ListaMensagens msg = new ListaMensagens();
		// One query covers all typed numbers, and any non-empty text the transfer BO returns goes
		// into a single error message.
		String seriaisTransferencia = getSerieEmTransferenciaEstoque(seriais);
		if(!NullUtil.isEmpty(seriaisTransferencia)){
			msg.adicionarErro(new StringBuilder("A série ").append(seriaisTransferencia).append(" está vinculada a uma movimentação de transferência estoque e não poderá ser utilizada.").toString());
		}
		if(msg.contemErros()){
			validationDSL.adiciona(msg).valida();
		}
	}

	private String getSerieEmTransferenciaEstoque(Collection<SerialAuxiliar> seriais) {
		String retorno = "";
		List<String> numeros = new ArrayList<String>();
		for(SerialAuxiliar aux : seriais){
			numeros.add(aux.getNumero());
		}
		retorno = getTransferenciaEstoqueBO().seriaisVinculadosTransferenciaEstoque(numeros);
		return retorno;
	}

	private void validaSerialEmPedidos(Collection<SerialAuxiliar> seriais,ValidationDSL validationDSL) {
		if(NullUtil.isEmpty(seriais)){
			return;
		}
		ListaMensagens msg = new ListaMensagens();
		for(SerialAuxiliar aux : seriais){
			// Makes one serial BO call per number, asking whether that serial is pending in an
			// order for this item.
			Integer codigoPedido = getSerialBO().serialPendenteEmPedido(getMestre().getItem(), aux.getNumero());
			montaMensagemSerialEmPedido(codigoPedido,msg,aux.getNumero());
		}
		if(msg.contemErros()){
			validationDSL.adiciona(msg).valida();
		}
	}

	private void montaMensagemSerialEmPedido(Integer codigoPedido,ListaMensagens msg ,String numero) {
		// A code that is zero or negative after NullUtil.integerNotNull means no order holds the
		// serial, so no message is added.
		if(NullUtil.integerNotNull(codigoPedido) <= 0){
			return;
		}
		msg.adicionarErro(new StringBuilder("A série ").append(numero).append(" informada para o item se encontra associada ao pedido de código ")
			.append(codigoPedido).append(", portanto não será possível realizar o despacho para a mesma.").toString());
	}

	private void getSeriesValidas(Collection<SerialAuxiliar> seriais,ValidationDSL validationDSL) {
		if(NullUtil.isEmpty(seriais)){
			return;
		}
		StringBuilder msg = new StringBuilder();
		Boolean isSerieInvalida = false;
		msg.append("Não encontramos a séries informada em estoque, são elas: ");
		String series = "";
		for(SerialAuxiliar aux : seriais){
			// A serial counts as available only if the serial BO finds it for the filial given by
			// the access service and for this item.
			if(!getSerialBO().serialEstaDisponivel(getAcessoService().getFilial(), getMestre().getItem(), aux.getNumero())){
				isSerieInvalida = true;
				// Joins the unavailable numbers with commas, so if A1 and B2 are missing the
				// message ends in "A1, B2.". The message is always built but takes effect only
				// when some serial failed.
				series += series.length()>0 ? ", " : "";
				series += aux.getNumero();
			}
		}
		msg.append(series).append(".");
		validationDSL.verdadeiro(msg.toString(), !isSerieInvalida);
		validationDSL.valida();
	}

	private Boolean getQuantidadeIgual(Collection<SerialAuxiliar> seriais) {
		// compareTo ignores scale, so an approved quantity of 3.00 matches three typed serials,
		// where equals would not.
		if(getMestre().getQuantidadeAprovada().compareTo(new BigDecimal(seriais.size())) == 0){
			return true;
		}
		return false;
	}
	
	@Override
	public void setMestre(SolicitacaoRemessaItem mestre) {
		this.mestre = mestre;
	}
	
	public SolicitacaoRemessaItem getMestre() {
		return mestre;
	}

	/**
	 * @return the serialBO
	 */
	public SerialBO<Serial> getSerialBO() {
		if(serialBO == null){
			throw new ConfigurationException("BO de serial não configurado.");
		}
		return serialBO;
	}

	/**
	 * @param serialBO the serialBO to set
	 */
	public void setSerialBO(SerialBO<Serial> serialBO) {
		this.serialBO = serialBO;
	}

	/**
	 * @return the acessoService
	 */
	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null){
			throw new ConfigurationException("AcessoService não configurado.");
		}
		return acessoService;
	}

	/**
	 * @param acessoService the acessoService to set
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public TransferenciaEstoqueBO<TransferenciaEstoque> getTransferenciaEstoqueBO() {
		if(transferenciaEstoqueBO == null){
			throw new ConfigurationException("BO de Transferencia estoque não configurado.");
		}
		return transferenciaEstoqueBO;
	}
	
	public void setTransferenciaEstoqueBO(TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO) {
		this.transferenciaEstoqueBO = transferenciaEstoqueBO;
	}

}
