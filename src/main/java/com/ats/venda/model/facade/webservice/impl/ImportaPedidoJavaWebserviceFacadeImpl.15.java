package com.ats.venda.model.facade.webservice.impl;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.ClienteProspeccao;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.itemestoque.Kit;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.LogDavPedidoItem;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosAdmCartaoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosFiliaisJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosKitJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosPlanoFinancJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosUsuariosJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayLogDav;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosAdmCartaoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosClienteDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosFilialJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPlanoFinancJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosUsuarioJavaSincronizacaoECF;
import com.newrelic.api.agent.Trace;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.jws.WebService;

import org.apache.log4j.Logger;

@WebService(endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade", targetNamespace = "http://www.vendor.example")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements ImportaPedidoJavaWebserviceFacade<Pojo> {

	private static final Logger logger = Logger.getLogger(ImportaPedidoJavaWebserviceFacadeImpl.class);


	@Override
	@Trace
	public ArrayDadosAdmCartaoJavaSincronizacaoECF sincronizaAdmCartaoPelosIds(String idsSincronizar) throws ValidationException {
		if(NullUtil.isEmpty(idsSincronizar)){
			return null;
		}

		try{
			Long[] listaIds = montaIds(idsSincronizar);
			List<AdmCartaoFinanceira> cart =  getAdmCartaoFinanceiraBO().buscaPessoaPeloIds(listaIds);

			if(!NullUtil.isEmpty(cart)){
			  ArrayDadosAdmCartaoJavaSincronizacaoECF arrayCart = new ArrayDadosAdmCartaoJavaSincronizacaoECF();
			  DadosAdmCartaoJavaImportacaoECF[] itens = new DadosAdmCartaoJavaImportacaoECF[cart.size()];
			  Integer i = 0;
			  for (AdmCartaoFinanceira ct :cart){
				  if(ct.getTipoCartaoFinanceira() != null && (ct.getTipoCartaoFinanceira() == TipoCartaoFinanceira.CARTAO) && !NullUtil.isEmpty(NullUtil.collectionNotNull(ct.getPlanosFinanceira()))){
				    DadosAdmCartaoJavaImportacaoECF dadosCart = new DadosAdmCartaoJavaImportacaoECF();

				    dadosCart.setIdConvenioCartao(NullUtil.stringNotNull(ct.getId().toString()));
				    dadosCart.setVersion(ct.getVersion());
				    dadosCart.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(ct.getApelido()),40));
				    dadosCart.setTipo("1");
				    dadosCart.setAtivo(NullUtil.booleanNotNull(ct.getAtivo())?"S":"N");
				    dadosCart.setBandeira(ct.getBandeira()!= null ? ct.getBandeira().name() : "");

				    //Preenche planos
				    ArrayDadosPlanoFinancJavaImportacaoECF arrayPlan = new ArrayDadosPlanoFinancJavaImportacaoECF();
				    DadosPlanoFinancJavaImportacaoECF[] planos = new DadosPlanoFinancJavaImportacaoECF[ct.getPlanosFinanceira().size()];
				    ct.setPlanosFinanceira(NullUtil.collectionNotNull(ct.getPlanosFinanceira()));

				    Integer ind = 0;
				    for (PlanoFinanceira pl :ct.getPlanosFinanceira()){
				      DadosPlanoFinancJavaImportacaoECF plano = new DadosPlanoFinancJavaImportacaoECF();

				      plano.setIdPlano(NullUtil.stringNotNull(pl.getId().toString()));
				      plano.setNroParc(pl.getNumeroParcelas());
				      plano.setAtivo(NullUtil.booleanNotNull(pl.getPlanoAtivo())?"S":"N");
				      plano.setNome(StringUtil.limitaTamanho(dadosCart.getNome()+" "+pl.getCodigoPlano()+" "+pl.getNumeroParcelas()+"x",40));

				      //Preenche Filiais do Plano financeiro
				      ArrayDadosFiliaisJavaSincronizacaoECF filiais = new ArrayDadosFiliaisJavaSincronizacaoECF();
				      DadosFilialJavaImportacaoECF[] dadosFiliais = new DadosFilialJavaImportacaoECF[pl.getFiliais().size()];

				      int x = 0;
				      for (Filial fil : pl.getFiliais()){
				        DadosFilialJavaImportacaoECF filial = new DadosFilialJavaImportacaoECF();
				        filial.setCodigo(NullUtil.stringNotNull(fil.getCodigo()));
				        filial.setIdFilialJava(NullUtil.longNotNull(fil.getId()));
				        dadosFiliais[x] = filial;
				        x++;
				      }
				      filiais.setFiliais(dadosFiliais);
				      plano.setDadosFiliais(filiais);
				      planos[ind] = plano;
				      ind++;
				    }
				    arrayPlan.setPlanos(planos);

				    //Atribui os planos a Adm Cartão
				    dadosCart.setPlanosFinanc(arrayPlan);

				    Juridica juridica = (Juridica)ct.getTipoPessoa();
				    dadosCart.setCnpj(juridica.getCnpj());
					dadosCart.setCodPessoa(ct.getCodigo());

					itens[i] = dadosCart;
				    i++;
				  }
			  }
			  //Preenche o array de adm cartão
			  arrayCart.setDadosAdmCartao(itens);
			  return arrayCart;
			}

		}catch(Exception e){
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de Adm Cartão pelo ids.", msg, e);
		}

		return new ArrayDadosAdmCartaoJavaSincronizacaoECF();
	}

	@Override
	@Trace
	public ArrayDadosUsuariosJavaSincronizacaoECF sincronizaUsuarioPelosIds(String idsSincronizar) throws ValidationException {
		if(NullUtil.isEmpty(idsSincronizar)){
			return null;
		}

		try{
			Long[] listaIds = montaIds(idsSincronizar);
			List<Usuario> usu =  getUsuarioBO().buscaUsuarioPeloIds(listaIds);

			if(!NullUtil.isEmpty(usu)){
			  ArrayDadosUsuariosJavaSincronizacaoECF arrayUsu = new ArrayDadosUsuariosJavaSincronizacaoECF();
			  DadosUsuarioJavaSincronizacaoECF[] itens = new DadosUsuarioJavaSincronizacaoECF[usu.size()];
			  Integer i = 0;
			  for (Usuario u :usu){
				DadosUsuarioJavaSincronizacaoECF dadosUsu = new DadosUsuarioJavaSincronizacaoECF();
				dadosUsu.setIdUsuarioJava(u.getId());
				dadosUsu.setVersion(DateUtil.dataHoraMinutoSegundoParaString(u.getVersion()));
				dadosUsu.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(u.getNome()),40));
				dadosUsu.setSenha(NullUtil.isEmpty(u.getSenhaOperador()) ? null : EncryptionUtil.decriptaReversivel(u.getSenhaOperador()));
				dadosUsu.setUsuario(u.getLogin());
				dadosUsu.setBloqueado(NullUtil.booleanNotNull(u.getBloqueado())?"S":"N");
				dadosUsu.setGerente(NullUtil.booleanNotNull(u.getGerente())?"S":"N");
				dadosUsu.setPercentualMaxDesconto(u.getVendedor() !=null? NullUtil.doubleNotNull(u.getVendedor().getPercentualMaxDesconto()): NullUtil.doubleNotNull(u.getPercMaxDesconto()));
				dadosUsu.setCodVend(u.getVendedor()!=null && u.getVendedor().getId() != null ? u.getVendedor().getId().toString() : null);
				setaOperacoesEcfUsuario(dadosUsu,u.getOperacoesECF());
				dadosUsu.setAcessoHistoriocoCliente(u.getPossuiAcessoHistoricoECF() != null ? (u.getPossuiAcessoHistoricoECF().booleanValue() ?  2 : 1) : 0);
				itens[i] = dadosUsu;
				i++;
			  }

			  //Preenche o array de usuarios
			  arrayUsu.setUsuarios(itens);
			  return arrayUsu;
			}

		}catch(Exception e){
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de usuario pelo ids.", msg, e);
		}

		return new ArrayDadosUsuariosJavaSincronizacaoECF();
	}

	@Override
	@Trace
	public ArrayLogDav sincronizaLogDavPelosIds(String idsSincronizar) throws ValidationException {
		if(NullUtil.isEmpty(idsSincronizar)){
			return null;
		}

		try{
			List<LogDavPedidoItem> listaLogDavPedidoItem = new ArrayList<LogDavPedidoItem>();
			Long[] listaIds = montaIds(idsSincronizar);
			listaLogDavPedidoItem = NullUtil.listNotNull(getPedidoBO().buscaLogDavPeloIds(listaIds));

			if(!NullUtil.isEmpty(listaLogDavPedidoItem)){
				ArrayLogDav arrayLogDav = carregaLogDavPedidoItem(listaLogDavPedidoItem);
				return arrayLogDav;
			}

		}catch(Exception e){
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de Log Dav pelo ids.", msg, e);
		}
		return new ArrayLogDav();
	}

	@Override
	@Trace
	public ArrayDadosKitJavaSincronizacaoECF sincronizaKitPelosIds(String idsSincronizar) throws ValidationException {
		if(NullUtil.isEmpty(idsSincronizar)){
			return null;
		}

		ArrayDadosKitJavaSincronizacaoECF arrayKits = new ArrayDadosKitJavaSincronizacaoECF();
		try{
			synchronized (this) {
		 		Long[] listaIds = montaIds(idsSincronizar);
		 		List<Kit> kits = getKitBO().buscaKitPeloIds(listaIds);

		 		if (!NullUtil.isEmpty(kits)) {
		 			arrayKits = criaArrayDadosKit(kits, null);
		 		}
		 	}
			return arrayKits;
		}catch(ValidationException e){
			throw new ValidationException("Erro na sincronização de kits", e.getMensagens(), e);
		}
		catch(Exception e){
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de kits", msg, e);
		}
	}

	@Override
	@Trace
	public void retornaClientesECF(String dadosCliente) throws ValidationException {
		try{
			DadosClienteDelphi clienteDelphi = parseClienteXML(dadosCliente);

			getSessaoService().criaContextoTemporario();

			if(isClienteCompleto(clienteDelphi)){
				Cliente cliente = montaClienteJava(clienteDelphi);

				if(PersistentUtil.isNovo(cliente)){
					getClienteBO().inclui(cliente);
				}else{
					getClienteBO().altera(cliente);
				}
			}else{
				ClienteProspeccao clienteProspeccao = montaClienteProspeccao(clienteDelphi);

				if(PersistentUtil.isNovo(clienteProspeccao)){
					getClienteProspeccaoBO().inclui(clienteProspeccao);
				}else{
					getClienteProspeccaoBO().altera(clienteProspeccao);
				}
			}

		}catch(ValidationException e){
			logger.warn(MessageFormat.format("Erro ao sincronizar Cliente. XML da Cliente: \n{0}.", dadosCliente), e);
			throw new ValidationException(e.getMensagens(), e);
		}catch (Exception e) {
			logger.warn(MessageFormat.format("Erro ao sincronizar Cliente. XML da Cliente: \n{0}.", dadosCliente), e);
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro interno ao sincronizar cliente", msg, e);
		}finally{
			logger.warn("Finalizando a sesão do usuario.");
			getSessaoService().finalizaSessaoUsuario();
		}
	}

	@Trace
	private ClienteProspeccao montaClienteProspeccao(DadosClienteDelphi clienteDelphi) {
		ClienteProspeccao clienteProspeccao = null;

		if(!NullUtil.isEmpty(clienteDelphi.getCpfCnpj())){
			clienteProspeccao = getClienteProspeccaoBO().buscaPorCpfCnpj(CNPJCPFUtil.removeFormatacao(clienteDelphi.getCpfCnpj()));
		}

		if(clienteProspeccao == null && !NullUtil.isEmpty(clienteDelphi.getEmail())){
			clienteProspeccao = getClienteProspeccaoBO().buscaPorEmail(clienteDelphi.getEmail());
		}

		if(clienteProspeccao == null && !NullUtil.isEmpty(clienteDelphi.getTelefone())){
			clienteProspeccao = getClienteProspeccaoBO().buscaPorTelefone(clienteDelphi.getTelefone());
		}

		if(clienteProspeccao == null && !NullUtil.isEmpty(clienteDelphi.getCelular())){
			clienteProspeccao = getClienteProspeccaoBO().buscaPorCelular(clienteDelphi.getCelular());
		}

		if(clienteProspeccao == null){
			clienteProspeccao = new ClienteProspeccao();
			clienteProspeccao.setDataCadastro(DateUtil.getDataAtual());
			clienteProspeccao.setImportado(false);
		}

		clienteProspeccao.setCodigo(clienteDelphi.getCodigo());
		clienteProspeccao.setNome(clienteDelphi.getNome());
		clienteProspeccao.setCpfCnpj(CNPJCPFUtil.removeFormatacao(clienteDelphi.getCpfCnpj()));
		clienteProspeccao.setEmail(clienteDelphi.getEmail());
		clienteProspeccao.setDataNascimento(!NullUtil.isEmpty(clienteDelphi.getDataNascimento()) ? DateUtil.stringParaData(clienteDelphi.getDataNascimento()) : null);
		clienteProspeccao.setCelular(montaTelefoneClienteProspeccao(clienteProspeccao.getCelular(), clienteDelphi.getCelular()));
		clienteProspeccao.setTelefone(montaTelefoneClienteProspeccao(clienteProspeccao.getTelefone(), clienteDelphi.getTelefone()));
		clienteProspeccao.setInscricaoEstadual(clienteDelphi.getInscricaoEstadual());
		montaEnderecoClienteProspeccao(clienteProspeccao, clienteDelphi);

		return clienteProspeccao;
	}

	private void montaEnderecoClienteProspeccao(ClienteProspeccao clienteProspeccao, DadosClienteDelphi clienteDelphi) {
		if(NullUtil.isEmpty(clienteDelphi.getLogradouro()) && NullUtil.isEmpty(clienteDelphi.getNumero()) && NullUtil.isEmpty(clienteDelphi.getBairro())
				&& NullUtil.isEmpty(clienteDelphi.getCep()) && NullUtil.integerNotNull(clienteDelphi.getCodigoIbge()).intValue() == 0){
			return;
		}

		Endereco endereco = clienteProspeccao.getEndereco();
		if(endereco == null){
			endereco = new Endereco();
		}

		Endereco end = montaEnderencoCliente(clienteDelphi);
		ClassUtil.copiaPropriedadesExceto(end, endereco, new String[]{"id", "version"});

		clienteProspeccao.setEndereco(endereco);
	}

	private Telefone montaTelefoneClienteProspeccao(Telefone tel, String valorTel) {
		if(NullUtil.isEmpty(valorTel)){
			return null;
		}

		if(tel == null){
			tel = new Telefone();
		}

		if(NullUtil.length(valorTel) > 9){
			tel.setDdd(StringUtil.limitaTamanho(valorTel, 2));
			tel.setFone(StringUtil.ultimos(valorTel, NullUtil.length(valorTel) - 2));
		} else{
			tel.setFone(valorTel);
		}

		return tel;
	}

	private boolean isClienteCompleto(DadosClienteDelphi clienteDelphi) {
		if (!NullUtil.isEmpty(clienteDelphi.getNome()) && !NullUtil.isEmpty(clienteDelphi.getCpfCnpj())
				&& !NullUtil.isEmpty(clienteDelphi.getLogradouro()) && !NullUtil.isEmpty(clienteDelphi.getNumero())
				&& !NullUtil.isEmpty(clienteDelphi.getBairro()) && !NullUtil.isEmpty(clienteDelphi.getUf())
				&& !NullUtil.isEmpty(clienteDelphi.getCep()) && NullUtil.integerNotNull(clienteDelphi.getCodigoIbge()).intValue()>0
				&& !NullUtil.isEmpty(clienteDelphi.getEmail())) {
			return true;
		}
		return false;
	}

	@Trace
	private Cliente montaClienteJava(DadosClienteDelphi clienteDelphi) {
		Cliente cliente = null;
		if (NullUtil.longNotNull(clienteDelphi.getIdCliente()) > 0) {
			cliente = (Cliente) getClienteBO().buscaPeloId(clienteDelphi.getIdCliente());
		} else {
			cliente = (Cliente) getClienteBO().retornaPessoaPeloCpfCnpj(clienteDelphi.getCpfCnpj());

			if (cliente == null) {
				cliente = new Cliente();
			}
		}

		cliente.setAtivo(true);
		cliente.setBloqueado(false);
		cliente.setCodigo(clienteDelphi.getCodigo());
		cliente.setEmail(clienteDelphi.getEmail());
		cliente.setDataCadastro(DateUtil.getDataAtual());
		cliente.setNome(clienteDelphi.getNome());
		cliente.setEndereco(montaEnderencoCliente(clienteDelphi));

		cliente.setEnderecoEntrega(new Endereco());
		cliente.setEnderecoCobranca(new Endereco());

		montaTipoPessoaCliente(clienteDelphi, cliente);

		return cliente;
	}

	private void montaTipoPessoaCliente(DadosClienteDelphi clienteDelphi, Cliente cliente) {
		if(NullUtil.isEmpty(clienteDelphi.getCpfCnpj())){
			return;
		}

		String cnpjCpf = StringUtil.somenteDigitos(clienteDelphi.getCpfCnpj());
		if (NullUtil.length(cnpjCpf) > 11){
			Juridica juridica = new Juridica();
			juridica.setCnpj(cnpjCpf);
			juridica.setInscricaoEstadual(clienteDelphi.getInscricaoEstadual());
			cliente.setTipoPessoa(juridica);
		} else{
			Fisica fisica = new Fisica();
			fisica.setCpf(cnpjCpf);
			if(!NullUtil.isEmpty(clienteDelphi.getDataNascimento())){
				fisica.setDataNascimento(DateUtil.stringParaData(clienteDelphi.getDataNascimento()));
			}
			fisica.setInscricaoEstadual(clienteDelphi.getInscricaoEstadual());
			cliente.setTipoPessoa(fisica);
		}
	}

}
