/*
 * Syncs legal-entity clients between the ERP and the CRM. buscaItensSincronizar narrows the base
 * query to Juridica clients. converteCRM flattens each one into a ClienteCRM with digit-only
 * phones and CNPJ, segment and city as ids, and the main and billing addresses. gravaEntidade does
 * the reverse: it finds the ERP client by id or CNPJ, overwrites its data and resolves segment,
 * CEP and city through the BOs. The four BOs are injected by setters, and each getter throws
 * ConfigurationException if its BO was not set.
 */
package com.ats.crm.sync.facade.impl;

import com.ats.basico.model.bo.CepBO;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.bo.SegmentoBO;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Segmento;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.crm.sync.exception.SyncCRMException;
import com.ats.crm.sync.pojo.entity.ClienteCRM;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class ProcessaClienteCRMFacadeImpl<Entity extends ClienteCRM, Pojo extends Cliente> extends ProcessaEntityCRMFacadeImpl<Entity, Pojo>  {
	
	private CepBO<Cep> cepBO;
	private ClienteBO<Pojo> clienteBO;
	private CidadeBO<Cidade> cidadeBO;
	private SegmentoBO<Segmento> segmentoBO;

	@Override
	public List<Pojo> buscaItensSincronizar(Date ultimaData) {
		List<Pojo> list = new ArrayList<>();
		// Only clients whose tipoPessoa is Juridica are kept, so individuals are never sent to the
		// CRM.
		for(Pojo cliente :  NullUtil.listNotNull(super.buscaItensSincronizar(ultimaData))){
			if(cliente.getTipoPessoa() instanceof Juridica){
				list.add(cliente);
			}
		}
		return list;
	}

	@Override
	public Entity converteCRM(Pojo pojo) {
		
		Entity entity = (Entity)new ClienteCRM();
		entity.setIdERP(pojo.getId());
		entity.setVersionERP(pojo.getVersion());
		entity.setRazaoSocial(pojo.getNome());
		
		// Phones are formatted by TelefoneUtil and then stripped to digits.
		entity.setTelefone(toFone(pojo.getTelefone()));
		entity.setCelular(toFone(pojo.getCelular()));
		entity.setFax(toFone(pojo.getFax()));	
		entity.setEmail(pojo.getEmail());
		entity.setSegmento(PersistentUtil.nullOrId(pojo.getSegmento()));
		
		// For a client that is not Juridica, the trade name, CNPJ and home page stay unset.
		if(pojo.getTipoPessoa() instanceof Juridica){
			Juridica juridica = (Juridica)pojo.getTipoPessoa();
			entity.setNomeFantasia(juridica.getNomeFantasia());
			entity.setCnpj(StringUtil.somenteDigitos(juridica.getCnpj()));
			entity.setHomePage(juridica.getHomePage());
		}
		
		if(pojo.getEndereco()!=null){
			
			// An address without a Cep sends an empty string rather than null.
			entity.setCepPrincipal(pojo.getEndereco().getCep()!=null?pojo.getEndereco().getCep().getNumero():"");
			entity.setLogradouroPrincipal(pojo.getEndereco().getLogradouro());
			entity.setNumeroPrincipal(pojo.getEndereco().getNumero());
			entity.setComplementoPrincipal(pojo.getEndereco().getComplemento());
			entity.setBairroPrincipal(pojo.getEndereco().getBairro());
			// The city is sent as its ERP id, not as its name.
			entity.setCidadePrincipal(PersistentUtil.nullOrId(pojo.getEndereco().getCidade()));
		}
		
		if(pojo.getEnderecoCobranca()!=null){

			entity.setCepFatura(pojo.getEnderecoCobranca().getCep()!=null?pojo.getEnderecoCobranca().getCep().getNumero():"");
			entity.setLogradouroFatura(pojo.getEnderecoCobranca().getLogradouro());
			entity.setNumeroFatura(pojo.getEnderecoCobranca().getNumero());
			entity.setComplementoFatura(pojo.getEnderecoCobranca().getComplemento());
			entity.setBairroFatura(pojo.getEnderecoCobranca().getBairro());
			entity.setCidadeFatura(PersistentUtil.nullOrId(pojo.getEnderecoCobranca().getCidade()));
		}
		
		return entity;
	}
	
	@Override
	public Entity converteDeletadoCRM(Long idErp) {
		throw new SyncCRMException("A entidade \""+this.getClass().getName()+"\"não esta preparada para ser deletada no ERP.");
	}
	
	private String toFone(Telefone telefone){
		return StringUtil.somenteDigitos(TelefoneUtil.toString(telefone));
	}

	@Override
	public Pojo gravaEntidade(Entity entidades) {
		Pojo cliente = null;
		
		// The client is matched first by ERP id; if there is no id or nothing is found, it is
		// matched by CNPJ.
		if(entidades.getIdERP()!=null){
			cliente = this.getClienteBO().buscaPeloId(entidades.getIdERP());
		}
		
		// The CNPJ is reduced to digits on the incoming entity itself, so the lookup and the
		// stored value both use that form; for example "12.345.678/0001-90" becomes
		// "12345678000190".
		entidades.setCnpj(StringUtil.somenteDigitos(entidades.getCnpj()));
		if(cliente==null && !NullUtil.isEmpty(entidades.getCnpj())){
			cliente = this.getClienteBO().retornaPessoaPeloCpfCnpj(entidades.getCnpj());
		}

		if(cliente!=null){
			// These three associations go through inicializa before desanexa detaches the client,
			// which is then changed and saved through altera.
			PersistentUtil.inicializa(cliente.getCamposLivres());
			PersistentUtil.inicializa(cliente.getComplementoPessoa());
			PersistentUtil.inicializa(cliente.getContatos());
			this.getClienteBO().desanexa(cliente);
		}

		// When nothing matched, a new Cliente is created and later inserted.
		cliente = (Pojo) NullUtil.coalesce(cliente, new Cliente());
		cliente.setNome(entidades.getRazaoSocial());
		cliente.setTelefone(TelefoneUtil.fromString(entidades.getTelefone()));
		cliente.setCelular(TelefoneUtil.fromString(entidades.getCelular()));
		cliente.setFax(TelefoneUtil.fromString(entidades.getFax()));
		cliente.setEmail(entidades.getEmail());
		
		// A matched client whose tipoPessoa is not Juridica gets a new Juridica, which replaces
		// its previous person type.
		if(!(cliente.getTipoPessoa() instanceof Juridica)){
			cliente.setTipoPessoa(new Juridica());
		}
		
		Juridica juridica = (Juridica)cliente.getTipoPessoa();
		juridica.setNomeFantasia(entidades.getNomeFantasia());
		juridica.setCnpj(entidades.getCnpj());
		juridica.setHomePage(entidades.getHomePage());
		
		// A null segment from the CRM clears the client's segment.
		cliente.setSegmento(this.getSegmento(entidades));
		
		// Existing addresses are reused and every field is overwritten, so an empty CEP or a
		// missing city from the CRM clears the stored value.
		cliente.setEndereco(NullUtil.coalesce(cliente.getEndereco(), new Endereco()));
		cliente.getEndereco().setCep(this.getCep(entidades.getCepPrincipal()));
		// The type is taken from the street text and the prefix is then removed; for example "Av.
		// Paulista" gives type AVENIDA and street "Paulista".
		cliente.getEndereco().setTipo(this.getTipoEndereco(entidades.getLogradouroPrincipal()));
		cliente.getEndereco().setLogradouro(this.getEnderecoSemTipo(entidades.getLogradouroPrincipal()));
		cliente.getEndereco().setNumero(entidades.getNumeroPrincipal());
		cliente.getEndereco().setComplemento(entidades.getComplementoPrincipal());
		cliente.getEndereco().setBairro(entidades.getBairroPrincipal());
		cliente.getEndereco().setCidade(this.getCidade(entidades.getCidadePrincipal()));
		
		cliente.setEnderecoCobranca(NullUtil.coalesce(cliente.getEnderecoCobranca(), new Endereco()));
		cliente.getEnderecoCobranca().setCep(this.getCep(entidades.getCepFatura()));
		cliente.getEnderecoCobranca().setTipo(this.getTipoEndereco(entidades.getLogradouroFatura()));
		cliente.getEnderecoCobranca().setLogradouro(this.getEnderecoSemTipo(entidades.getLogradouroFatura()));
		cliente.getEnderecoCobranca().setNumero(entidades.getNumeroFatura());
		cliente.getEnderecoCobranca().setComplemento(entidades.getComplementoFatura());
		cliente.getEnderecoCobranca().setBairro(entidades.getBairroFatura());
		cliente.getEnderecoCobranca().setCidade(this.getCidade(entidades.getCidadeFatura()));
		
		// The delivery address is only made non-null; no CRM field fills it.
		cliente.setEnderecoEntrega(NullUtil.coalesce(cliente.getEnderecoEntrega(), new Endereco()));

		// inclui is used for a new client and altera when a match was found.
		if(cliente.getId()==null){
			this.getClienteBO().inclui(cliente);
		}else{
			this.getClienteBO().altera(cliente);
		}

		return cliente;
	}

	private Segmento getSegmento(Entity entity){
		if(entity.getSegmento()!=null){
			return this.getSegmentoBO().buscaPeloId(entity.getSegmento());
		}
		return null;
	}
	
	private Cep getCep(String numero){
		if(!NullUtil.isEmpty(numero)){
			// Only digits are passed, so "01310-100" is looked up as "01310100".
			return this.getCepBO().buscaCriaNumeroCep(StringUtil.somenteDigitos(numero));
		}
		return null;
	}
	
	private Cidade getCidade(Long id){
		if(id!=null){
			return this.getCidadeBO().buscaPeloId(id);
		}
		return null;
	}
	
	/**
	 * Guesses the street type from the start of the upper-cased text. Each pattern is anchored at
	 * the start, at least one character must follow it, and the first key in the map's iteration
	 * order whose pattern matches wins. Null or unmatched text yields "RUA"; for example "AV.
	 * BRASIL" matches "AV\\." and gives "AVENIDA", while "AV" alone gives "RUA" because nothing
	 * follows it.
	 */
	private String getTipoEndereco(String endereco){
		String retorno = null;
		
		if(endereco == null)
			return "RUA";
		
		HashMap<String, String> tipoExpr = new HashMap<>();
		tipoExpr.put("ALAMEDA", "AL |AL,|AL\\.|ALA\\.|ALAMEDA |ALAMEDAS ");
		tipoExpr.put("AVENIDA", "AV |AV,|AV\\.|AV:|AVE |AVENIDA ");
		tipoExpr.put("BECO", "BC |BECO ");
		tipoExpr.put("CONDOMINIO", "CONDOMINIO");
		tipoExpr.put("ESTRADA", "ESTRADA");
		tipoExpr.put("FAZENDA", "FAZENDA");
		tipoExpr.put("PRAÇA", "PC |PC\\.|PCA |PR |PR\\.|PRAC |PRACA |PRC |PRC\\. |PRCA ");
		tipoExpr.put("QUADRA", "QUADRA");
		tipoExpr.put("RUA", "R |R,|R\\.|R/|R:|RU |RUA");
		tipoExpr.put("RODOVIA", "ROD |ROD,|ROD\\.|RODOV\\.|RODOVIA");
		tipoExpr.put("TRAVESSA", "TRAVESSA |TV ");
		tipoExpr.put("VIA", "VIA");
		
		for (String chave : tipoExpr.keySet()) {
			if(endereco.toUpperCase().matches("^("+tipoExpr.get(chave)+")(.)+?")){
				retorno = chave;
				break;
			}
		}
		
		if(retorno==null)
			retorno = "RUA";
		
		return retorno;
	}
	
	/**
	 * Removes a leading street-type prefix, ignoring case, then one leading separator (comma, dot,
	 * colon, slash, ">" or hyphen), trimming after each step. The alternatives are tried left to
	 * right, so "Rua: Flores" first drops "Rua", then ":", and gives "Flores". Null gives an empty
	 * string.
	 */
	private String getEnderecoSemTipo(String endereco){
		String expressoes = "AL |AL,|AL\\.|ALA\\.|ALAMEDA |ALAMEDAS |AV |AV,|AV\\.|AV:|AVE |AVENIDA |BC |BECO |CONDOMINIO|ESTRADA|FAZENDA|PC |PC\\.|PCA |PR |PR\\.|PRAC |PRACA |PRC |PRC\\.|PRCA |QUADRA |R |R,|R\\.|R/|R:|RU |RUA|ROD |ROD,|ROD\\.|RODOV\\.|RODOVIA|TRAVESSA |TV |VIA ";
		String especiais = ",|\\.|:|/|>|-";
		if(endereco == null)
			return "";
		
		endereco = Pattern.compile("^("+expressoes+")", Pattern.CASE_INSENSITIVE).matcher(endereco.trim()).replaceFirst("").trim();
		endereco = Pattern.compile("^("+especiais+")", Pattern.CASE_INSENSITIVE).matcher(endereco.trim()).replaceFirst("").trim();
		return endereco;
	}

	public ClienteBO<Pojo> getClienteBO() {
		if(clienteBO == null){
			throw new ConfigurationException("ClienteBO não foi configurado.");
		}
		return clienteBO;
	}

	public void setClienteBO(ClienteBO<Pojo> clienteBO) {
		this.clienteBO = clienteBO;
	}

	public SegmentoBO<Segmento> getSegmentoBO() {
		if(segmentoBO == null){
			throw new ConfigurationException("SegmentoBO não foi configurado.");
		}
		return segmentoBO;
	}

	public void setSegmentoBO(SegmentoBO<Segmento> segmentoBO) {
		this.segmentoBO = segmentoBO;
	}

	public CepBO<Cep> getCepBO() {
		if(cepBO == null){
			throw new ConfigurationException("CepBO não foi configurado.");
		}
		return cepBO;
	}

	public void setCepBO(CepBO<Cep> cepBO) {
		this.cepBO = cepBO;
	}

	public CidadeBO<Cidade> getCidadeBO() {
		if(cidadeBO == null){
			throw new ConfigurationException("CidadeBO não foi configurado.");
		}
		return cidadeBO;
	}

	public void setCidadeBO(CidadeBO<Cidade> cidadeBO) {
		this.cidadeBO = cidadeBO;
	}
	
}
