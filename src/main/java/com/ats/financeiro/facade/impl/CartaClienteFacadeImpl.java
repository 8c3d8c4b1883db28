/*
 * Manages customer letters (CartaCliente): it loads a letter by id with the logged-in branch and
 * its logo attached, then either emails or zips the rendered letter for a chosen set of customers
 * or customer documents. Every public send or download method follows the same order: load the
 * letter through buscaPeloId, report a missing letter or empty body through ValidationUtil, render
 * with CartaVelocityHelperImpl, then pass the results to MailService or ZipFileService.
 * Collaborators are injected through the setters. The list methods return every record from the
 * matching BO for selection screens.
 */
package com.ats.financeiro.facade.impl;

import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.ClassificacaoClienteBO;
import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.RotaBO;
import com.ats.basico.model.bo.SegmentoBO;
import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.decorator.PessoaMailDecorator;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Segmento;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.auxiliar.DadoCliente;
import com.ats.financeiro.facade.CartaClienteFacade;
import com.ats.financeiro.model.bo.CartaClienteBO;
import com.ats.financeiro.model.pojo.CartaCliente;
import com.ats.financeiro.model.pojo.auxiliar.DadoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.EmailCarta;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MailService;
import com.ats.framework.service.util.ZipFileService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Pojo is bound to CartaCliente, so the inherited generic operations and the letter-specific ones
 * here work on the same entity.
 */
public class CartaClienteFacadeImpl<Pojo extends CartaCliente> extends GenericCadastroFacade<Pojo> implements CartaClienteFacade<Pojo> {

	private static final long serialVersionUID = 1L;
	/**
	 * Lookup BOs used by the listing methods; each stays null until its setter is called.
	 */
	private ClienteBO<Cliente> clienteBO;
	private FilialBO<Filial> filialBO;
	private SegmentoBO<Segmento> segmentoBO;
	private ClassificacaoClienteBO<ClassificacaoCliente> classificacaoClienteBO;
	private EstadoBO<Estado> estadoBO;
	private CidadeBO<Cidade> cidadeBO;
	private RotaBO<Rota> rotaBO;
	private VendedorBO<Vendedor> vendedorBO;
	
	/**
	 * Outbound services: MailService delivers emails, AcessoService supplies the session branch
	 * for sender and logo, and ZipFileService packs downloads.
	 */
	private MailService mailService;
	private AcessoService<Permissao> acessoService;
	private ZipFileService zipFileService;
	
	final SimpleDateFormat dataFormatada = new SimpleDateFormat("dd/MM/yyyy");
	
	/** Métodos de envio realizados através do email.
	 * Monta a carta para os documentos/Clientes selecionados e realiza o envio por email.
	 */
	
	/**
	 * Envia a carta por email de acordo com os documentos selecionados de cada Cliente.
	 */
	@Override
	public void enviarEmailPorDocumentos(Long id, Map<DadoCliente, List<DadoDocumento>> documentos) throws Exception {

		// Returns null when no letter has this id; otherwise the letter already has the session
		// branch and logo set.
		CartaCliente carta = buscaPeloId(id);
		ListaMensagens msg = new ListaMensagens();
		
		if(carta != null){
			// The body must be non-empty after NullUtil.stringNotNull, so an absent body fails the
			// same way as an empty one.
			if(!NullUtil.stringNotNull(carta.getCorpo()).isEmpty()){
				List<EmailCarta> emails = generateMensagemDocumentos(id, documentos);
				
				// Emails go out one by one in list order; nothing here catches an exception from
				// enviar, so one failure stops the rest and propagates.
				for(EmailCarta email : emails) {
					getMailService().enviar(email.getRemetente(), email.getDestinatario(), email.getAssunto(), email.getMensagem());
				}
				// The early return keeps the success path away from the validation calls below.
				return;
			} else {
				msg.adicionarErro("É obrigatório o preenchimento do corpo da Carta.");
				// The single collected error is handed to ValidationUtil.trataMensagens, which
				// decides how it reaches the caller.
				ValidationUtil.trataMensagens(msg);
			}
		} else {
			// Here carta is known to be null, so validaCampoNaoNulo records the "Carta" field
			// error before it is handled.
			ValidationUtil.validaCampoNaoNulo(msg, "Carta", carta);
			ValidationUtil.trataMensagens(msg);
		}
	}
	
	
	/**
	 * Envia a carta por email para cada Cliente selecionado.
	 */
	@Override
	public void enviarEmailPorClientes(Long id, Set<DadoCliente> clientes) throws Exception {

		CartaCliente carta = buscaPeloId(id);
		ListaMensagens msg = new ListaMensagens();
		
		if(carta != null){
			if(!NullUtil.stringNotNull(carta.getCorpo()).isEmpty()){
				// The customer-only variant renders one message per selected customer, with no
				// document list.
				List<EmailCarta> emails = generateMensagemClientes(id, clientes);
				
				for(EmailCarta email : emails) {
					getMailService().enviar(email.getRemetente(), email.getDestinatario(), email.getAssunto(), email.getMensagem());
				}
				return;
			} else {
				msg.adicionarErro("É obrigatório o preenchimento do corpo da Carta.");
				ValidationUtil.trataMensagens(msg);
			}
		} else {
			ValidationUtil.validaCampoNaoNulo(msg, "Carta", carta);
			ValidationUtil.trataMensagens(msg);
		}
	}

	/**
	 * Métodos de download das cartas.
	 * A carta é buscada pelo ID informado e os arquivos gerados são compactados em um zip.
	 */
	
	/**
	 * Realiza seleção de Clientes e Documentos e realiza o download autônomo de carta para cada Cliente.
	 */
	@Override
	public void downloadPorDocumentos(Long id, Map<DadoCliente, List<DadoDocumento>> documentos) throws Exception {
	
		CartaCliente carta = buscaPeloId(id);
		ListaMensagens msg = new ListaMensagens();
		
		if(carta != null){
			// The emptiness check comes first here, the reverse of the email methods, but the
			// outcome for each case is the same.
			if(NullUtil.stringNotNull(carta.getCorpo()).isEmpty()){
				msg.adicionarErro("É obrigatório o preenchimento do corpo da Carta.");
				ValidationUtil.trataMensagens(msg);
			} else {
				// The letter already loaded is passed on, so the body that was checked is the body
				// that gets rendered.
				List<ByteArrayOutputStream> listOutputStream = generateZipDocumentos(carta, documentos);
				// All rendered outputs are combined into a single zip by the service, one entry
				// per stream.
				zipFileService.geraZipArquivoMultiplo(listOutputStream);
			}
		} else {
			ValidationUtil.validaCampoNaoNulo(msg, "Carta", carta);
			ValidationUtil.trataMensagens(msg);
		}
	}

	
	/**
	 * Realiza seleção de Clientes e realiza o download autônomo da carta de cada Cliente selecionado.
	 */
	@Override
	public void downloadPorClientes(Long id, Set<DadoCliente> clientes) throws Exception {

		CartaCliente carta = buscaPeloId(id);
		ListaMensagens msg = new ListaMensagens();
		
		if(carta != null) {
			if(NullUtil.stringNotNull(carta.getCorpo()).isEmpty()){
				msg.adicionarErro("É obrigatório o preenchimento do corpo da Carta.");
				ValidationUtil.trataMensagens(msg);
			} else {
				List<ByteArrayOutputStream> listOutputStream = generateZipClientes(carta, clientes);
				zipFileService.geraZipArquivoMultiplo(listOutputStream);
			}
		} else {
			ValidationUtil.validaCampoNaoNulo(msg, "Carta", carta);
			ValidationUtil.trataMensagens(msg);
		}
	}
	
	
	/**
	 * Métodos auxiliares.
	 */
	private List<EmailCarta> generateMensagemDocumentos(Long id, Map<DadoCliente, List<DadoDocumento>> documentos) throws Exception{
		
		// The subject is fixed, and the sender is always the logged-in branch wrapped for mail.
		String assunto= "Carta de notificação de pendência";
		PessoaMailDecorator remetente = new PessoaMailDecorator(getFilialLogada());
		// The letter is loaded again by id so the helper gets a fresh copy with branch and logo
		// attached.
		CartaCliente carta = buscaPeloId(id);
		
		return CartaVelocityHelperImpl.velocityDocumentosEmails(carta, remetente, assunto, documentos);
	}
	
	
	private List<EmailCarta> generateMensagemClientes(Long id, Set<DadoCliente> clientes) throws Exception{
		
		String assunto = "Carta de notificação simples";
		PessoaMailDecorator remetente = new PessoaMailDecorator(getFilialLogada());
		CartaCliente carta = buscaPeloId(id);
		
		return CartaVelocityHelperImpl.velocityClientesEmails(carta, remetente, assunto, clientes);
	}
	
	
	/**
	 * A thin wrapper so both download paths reach the helper through one private method each.
	 */
	private List<ByteArrayOutputStream> generateZipDocumentos(CartaCliente carta, Map<DadoCliente, List<DadoDocumento>> documentos) throws Exception {
		
		return CartaVelocityHelperImpl.velocityDocumentos(carta, documentos);
	}

	
	private List<ByteArrayOutputStream> generateZipClientes(CartaCliente carta, Set<DadoCliente> clientes) throws Exception {
		
		return CartaVelocityHelperImpl.velocityClientes(carta, clientes);
	}
	
	
	/**
	 * The branch comes from the current session through AcessoService, not from the letter.
	 */
	public Filial getFilialLogada() {
		return getAcessoService().getFilial();
	}

	
	/**
	 * Overrides the plain lookup so that every caller, including the generate methods, gets a
	 * letter whose branch carries the logo used when rendering.
	 */
	@Override
	public CartaCliente buscaPeloId(Long id){
		CartaCliente carta = getBo().buscaPeloId(id);
		if (carta != null) {
			carregaLogomarca(carta);
		}
		return carta;
	}


	/**
	 * Loads the logo through FilialBO onto the session branch and then sets that branch on the
	 * letter, replacing any branch the letter was loaded with.
	 */
	private void carregaLogomarca(CartaCliente carta) {
		
		Filial filial = getAcessoService().getFilial();
		Imagem logomarca = getFilialBO().getLogomarca(filial);
		filial.setLogomarca(logomarca);
		carta.setFilial(filial); 
	}

	
	@Override
	public CartaCliente atualiza(CartaCliente carta){
		return getCartaClienteBO().atualiza(carta);
	}


	@Override
	@SuppressWarnings("unchecked")
	public Pojo limpa(Pojo pojo) {
		return (Pojo) new CartaCliente();
	}


	/**
	 * Listagens.
	 */
	@Override
	public List<CartaCliente> listCartas(){
		return getCartaClienteBO().listCartas();
	}
	
	/**
	 * The raw List cast changes the BO's declared result type to the list type the interface
	 * expects.
	 */
	@Override
	public List<Segmento> listSegmentos() {
		return (List) segmentoBO.buscaTodos();
	}

	@Override
	public List<ClassificacaoCliente> listClassificacoes() {
		return (List) classificacaoClienteBO.buscaTodos();
	}

	@Override
	public List<Estado> listEstados() {
		return (List) estadoBO.buscaTodos();
	}

	@Override
	public List<Cidade> listCidades() {
		return (List) cidadeBO.buscaTodos();
	}

	@Override
	public List<Rota> listRotas() {
		return (List) rotaBO.buscaTodos();
	}

	@Override
	public List<Vendedor> listVendedores() {
		return (List) vendedorBO.buscaTodos();
	}

	/**
	 * Métodos Getters e Setters.
	 */
	public CartaClienteBO<CartaCliente> getCartaClienteBO() {
		// Casts the inherited generic BO, so the BO injected into the base facade must be a
		// CartaClienteBO or this throws ClassCastException.
		return (CartaClienteBO<CartaCliente>) getBo();
	}

	public ClienteBO<Cliente> getClienteBO() {
		return clienteBO;
	}

	public void setClienteBO(ClienteBO<Cliente> clienteBO) {
		this.clienteBO = clienteBO;
	}

	public FilialBO<Filial> getFilialBO() {
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public SegmentoBO<Segmento> getSegmentoBO() {
		return segmentoBO;
	}

	public void setSegmentoBO(SegmentoBO<Segmento> segmentoBO) {
		this.segmentoBO = segmentoBO;
	}

	public ClassificacaoClienteBO<ClassificacaoCliente> getClassificacaoClienteBO() {
		return classificacaoClienteBO;
	}

	public void setClassificacaoClienteBO(ClassificacaoClienteBO<ClassificacaoCliente> classificacaoClienteBO) {
		this.classificacaoClienteBO = classificacaoClienteBO;
	}

	public EstadoBO<Estado> getEstadoBO() {
		return estadoBO;
	}

	public void setEstadoBO(EstadoBO<Estado> estadoBO) {
		this.estadoBO = estadoBO;
	}

	public CidadeBO<Cidade> getCidadeBO() {
		return cidadeBO;
	}

	public void setCidadeBO(CidadeBO<Cidade> cidadeBO) {
		this.cidadeBO = cidadeBO;
	}

	public RotaBO<Rota> getRotaBO() {
		return rotaBO;
	}

	public void setRotaBO(RotaBO<Rota> rotaBO) {
		this.rotaBO = rotaBO;
	}

	public VendedorBO<Vendedor> getVendedorBO() {
		return vendedorBO;
	}

	public void setVendedorBO(VendedorBO<Vendedor> vendedorBO) {
		this.vendedorBO = vendedorBO;
	}

	public MailService getMailService() {
		return mailService;
	}

	public void setMailService(MailService mailService) {
		this.mailService = mailService;
	}

	public ZipFileService getZipFileService() {
		return zipFileService;
	}

	public void setZipFileService(ZipFileService zipFileService) {
		this.zipFileService = zipFileService;
	}

	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
