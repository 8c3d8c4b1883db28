package com.ats.venda.model.facade.webservice.impl;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.financeiro.model.pojo.OperacaoECF;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoTefEcf;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosAdmCartaoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCreditoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosFiliaisJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosPlanoFinancJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosUsuariosJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosAdmCartaoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCreditoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosFilialJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPlanoFinancJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosUsuarioJavaSincronizacaoECF;
import com.ats.venda.model.pojo.enumeration.CodigoOperacaoECF;
import com.newrelic.api.agent.Trace;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.jws.WebService;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

@WebService(endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade", targetNamespace = "http://www.vendor.example")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements
		ImportaPedidoJavaWebserviceFacade<Pojo> {

	private static final Logger logger = Logger.getLogger(ImportaPedidoJavaWebserviceFacadeImpl.class);
	
	@Override
	@Trace
	public ArrayDadosAdmCartaoJavaSincronizacaoECF sincronizaDadosAdmCartaoJava_v2(XMLGregorianCalendar dataVersion,
			Long idFilial) throws ValidationException {
		
		logger.info(new StringBuilder("Entrando em sincronizaDadosAdmCartaoJava_v2(")
		  .append((dataVersion == null) ? null : dataVersion.toGregorianCalendar().getTime())
		  .append(",")
		  .append(idFilial)
		  .append(")")
		  .toString());
		
		Date version = this.converteData(dataVersion);

		Collection<AdmCartaoFinanceira> cart = new ArrayList<AdmCartaoFinanceira>();
		if (version == null) {
			cart = NullUtil.collectionNotNull(getAdmCartaoFinanceiraBO().getAdmCartaoParaSincronizacaoECF(null, idFilial));
		} else {
			cart = NullUtil.collectionNotNull(getAdmCartaoFinanceiraBO().getAdmCartaoParaSincronizacaoECF(version, idFilial));
		}
		if (!NullUtil.isEmpty(cart)) {
			ArrayDadosAdmCartaoJavaSincronizacaoECF arrayCart = new ArrayDadosAdmCartaoJavaSincronizacaoECF();
			DadosAdmCartaoJavaImportacaoECF[] itens = new DadosAdmCartaoJavaImportacaoECF[cart.size()];
			Integer i = 0;
			for (AdmCartaoFinanceira ct : cart) {

				if (ct.getTipoCartaoFinanceira() != null
						&& ct.getTipoCartaoFinanceira() == TipoCartaoFinanceira.CARTAO) {
					if (!NullUtil.isEmpty(NullUtil.collectionNotNull(ct.getPlanosFinanceira()))) {
						DadosAdmCartaoJavaImportacaoECF dadosCart = new DadosAdmCartaoJavaImportacaoECF();
						dadosCart.setIdConvenioCartao(NullUtil.stringNotNull(ct.getId().toString()));
						dadosCart.setVersion(ct.getVersion());
						dadosCart.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(ct.getApelido()), 40));
						dadosCart.setTipo("1");
						dadosCart.setAtivo(NullUtil.booleanNotNull(ct.getAtivo()) ? "S" : "N");
						dadosCart.setBandeira((ct.getBandeira() != null) ? ct.getBandeira().name() : "");

						ArrayDadosPlanoFinancJavaImportacaoECF arrayPlan = new ArrayDadosPlanoFinancJavaImportacaoECF();
						DadosPlanoFinancJavaImportacaoECF[] planos = new DadosPlanoFinancJavaImportacaoECF[ct
								.getPlanosFinanceira().size()];

						ct.setPlanosFinanceira(NullUtil.collectionNotNull(ct.getPlanosFinanceira()));
						Integer ind = 0;
						for (PlanoFinanceira pl : ct.getPlanosFinanceira()) {
							DadosPlanoFinancJavaImportacaoECF plano = new DadosPlanoFinancJavaImportacaoECF();
							plano.setIdPlano(NullUtil.stringNotNull(pl.getId().toString()));
							plano.setNroParc(pl.getNumeroParcelas());
							plano.setAtivo(NullUtil.booleanNotNull(pl.getPlanoAtivo()) ? "S" : "N");
							plano.setNome(StringUtil.limitaTamanho(
									dadosCart.getNome() + " " + pl.getCodigoPlano() + " " + pl.getNumeroParcelas()
											+ "x", 40));
							if (ct.getBandeira() == TipoTefEcf.CAPPTA && pl.getTipoDebitoCredito() != null){
								plano.setTipoDebitoCreditoCappta(pl.getTipoDebitoCredito().name());
							}else{
								plano.setTipoDebitoCreditoCappta("");
							}
							
							ArrayDadosFiliaisJavaSincronizacaoECF filiais = new ArrayDadosFiliaisJavaSincronizacaoECF();
							DadosFilialJavaImportacaoECF[] dadosFiliais = new DadosFilialJavaImportacaoECF[pl
									.getFiliais().size()];
							int x = 0;
							for (Filial fil : pl.getFiliais()) {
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
						dadosCart.setPlanosFinanc(arrayPlan);
						Juridica juridica = (Juridica) ct.getTipoPessoa();
						dadosCart.setCnpj(juridica.getCnpj());
						dadosCart.setCodPessoa(ct.getCodigo());

						itens[i] = dadosCart;
						i++;
					}
				}
			}
			arrayCart.setDadosAdmCartao(itens);
			return arrayCart;
		} 
		return new ArrayDadosAdmCartaoJavaSincronizacaoECF();
	}

	@Override
	@Trace
	public ArrayDadosCreditoJavaSincronizacaoECF sincronizaDadosCreditoJava(String codCliente, String codFilial)
			throws ValidationException {
		Collection<Credito> cred = NullUtil.collectionNotNull(buscaCreditosCliente(codCliente, codFilial));
		if (!NullUtil.isEmpty(cred)) {
			ArrayDadosCreditoJavaSincronizacaoECF arrayCred = new ArrayDadosCreditoJavaSincronizacaoECF();
			DadosCreditoJavaSincronizacaoECF[] itens = new DadosCreditoJavaSincronizacaoECF[cred.size()];
			Integer i = 0;
			for (Credito cr : cred) {
				itens[i] = criaDadosCredito(cr, 0D);
				i++;
			}
			arrayCred.setCreditos(itens);
			return arrayCred;
		}
		
		return new ArrayDadosCreditoJavaSincronizacaoECF();
	}

	private List<DadosCreditoJavaSincronizacaoECF> preparaListaDadosCreditoPedido(Pedido ped) {
		List<DadosCreditoJavaSincronizacaoECF> itens = new ArrayList<DadosCreditoJavaSincronizacaoECF>();
		List<PagamentoPedidoCredito> pagamentosCreditoPedido = NullUtil.listNotNull(retornaPagamentosPedidoCreditoPedido(ped));
		if (!NullUtil.isEmpty(pagamentosCreditoPedido)) {
			for (PagamentoPedidoCredito pagCredito : pagamentosCreditoPedido) {
				if (!NullUtil.isEmpty(pagCredito.getLiquidacoesCredito())) {
					for (LiquidacaoCredito liq : NullUtil.collectionNotNull(pagCredito.getLiquidacoesCredito())) {
						Credito cred = (liq.getCredito() != null) ? liq.getCredito() : new Credito();
						itens.add(criaDadosCredito(cred, pagCredito.getValor()));
					}
				}
			}
			return itens;
		}
		return itens;
	}

	private List<PagamentoPedidoCredito> retornaPagamentosPedidoCreditoPedido(Pedido ped) {
		List<PagamentoPedidoCredito> itens = new ArrayList<>();
		if (ped != null && temFormasPagamento(ped)) {
			for (FormaPagamentoPedido forma : NullUtil.collectionNotNull(ped.getEncerramento().getFormasPagamento())) {
				if (forma instanceof PagamentoPedidoCredito) {
					itens.add((PagamentoPedidoCredito) forma);
				}
			}
			return itens;
		}
		return itens;
	}

	private DadosCreditoJavaSincronizacaoECF criaDadosCredito(Credito cred, Double valorUtilizadoNoPedido) {
		DadosCreditoJavaSincronizacaoECF dadosCred = new DadosCreditoJavaSincronizacaoECF();
		if (cred != null) {
			dadosCred.setCodigo(cred.getCodigo());
			dadosCred.setCodCliente(cred.getPessoa().getCodigo());
			dadosCred.setCodFilial(cred.getFilial().getCodigo());
			dadosCred.setDataCredito(cred.getDataCredito().toString());
			dadosCred.setObservacao(cred.getObservacao());
			dadosCred.setValorCredito(NullUtil.doubleNotNull(cred.getValorCredito()));
			dadosCred.setValorUtilizado(NullUtil.doubleNotNull(cred.getValorUtilizado()));
			dadosCred.setValorUtilizadoNoPedido(NullUtil.doubleNotNull(valorUtilizadoNoPedido));
		}
		
		return dadosCred;
	}

	private Collection<Credito> buscaCreditosCliente(String codCliente, String codFilial) {
		Collection<Credito> creditos = new ArrayList<Credito>();
		if (codCliente == null)
			return null;
		Pessoa cliente = getClienteBO().buscaPeloCodigo(codCliente);
		Filial filial = new Filial();

		// Without the "use credits of all branches" setting, only the given branch's credits count
		if (!NullUtil.booleanNotNull(getParametroGeralFatura().getUsarCreditosTodasFiliais())) {
			filial = (Filial) getFilialBO().buscaPeloCodigo(codFilial);
			creditos = NullUtil.collectionNotNull(getCreditoBO().buscaCreditosDisponiveis(filial, cliente));
		} else {
			creditos = NullUtil.collectionNotNull(getCreditoBO().buscaCreditosDisponiveis(null, cliente));
		}
		return creditos;
	}

	@Override
	@Trace
	public ArrayDadosUsuariosJavaSincronizacaoECF sincronizaDadosUsuarioJava(XMLGregorianCalendar dataVersion)
			throws ValidationException {
		Date version = this.converteData(dataVersion);

		Collection<Usuario> usu = new ArrayList<Usuario>();
		if (version == null) {
			usu = NullUtil.collectionNotNull(getUsuarioBO().buscaTodos());
		} else {
			usu = NullUtil.collectionNotNull(getUsuarioBO().getUsuariosOperadoresParaSincronizacaoECF(version, null));
		}
		if (!NullUtil.isEmpty(usu)) {
			ArrayDadosUsuariosJavaSincronizacaoECF arrayUsu = new ArrayDadosUsuariosJavaSincronizacaoECF();
			DadosUsuarioJavaSincronizacaoECF[] itens = new DadosUsuarioJavaSincronizacaoECF[usu.size()];
			Integer i = 0;
			for (Usuario u : usu) {
				try {
					DadosUsuarioJavaSincronizacaoECF dadosUsu = new DadosUsuarioJavaSincronizacaoECF();
					dadosUsu.setIdUsuarioJava(u.getId());
					dadosUsu.setVersion(DateUtil.dataHoraMinutoSegundoParaString(u.getVersion()));
					dadosUsu.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(u.getNome()), 40));
					dadosUsu.setSenha(NullUtil.isEmpty(u.getSenhaOperador()) ? null : EncryptionUtil
							.decriptaReversivel(u.getSenhaOperador()));
					dadosUsu.setUsuario(u.getLogin());
					dadosUsu.setBloqueado((NullUtil.booleanNotNull(u.getBloqueado())) ? "S" : "N");
					dadosUsu.setGerente((NullUtil.booleanNotNull(u.getGerente())) ? "S" : "N");
					dadosUsu.setPercentualMaxDesconto((u.getVendedor() != null) ? NullUtil.doubleNotNull(u.getVendedor().getPercentualMaxDesconto()) : NullUtil.doubleNotNull(u.getPercMaxDesconto()));
					dadosUsu.setCodVend((u.getVendedor() != null && u.getVendedor().getId() != null) ? u.getVendedor().getId().toString() : null);
					
					setaOperacoesEcfUsuario(dadosUsu, u.getOperacoesECF());
					dadosUsu.setAcessoHistoriocoCliente(u.getPossuiAcessoHistoricoECF() != null ? u.getPossuiAcessoHistoricoECF().booleanValue() ? 2 : 1 : 0);
					
					itens[i] = dadosUsu;
				} catch (Exception e) {
					ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
					throw new ValidationException("Erro ao processar o usuário " + u.getNome(), msg, e);
				}

				i++;
			}
			arrayUsu.setUsuarios(itens);
			return arrayUsu;
		} 
		return new ArrayDadosUsuariosJavaSincronizacaoECF();
		
	}

	@Override
	@Trace
	public ArrayDadosUsuariosJavaSincronizacaoECF sincronizaDadosUsuarioJava_v2(XMLGregorianCalendar dataVersion, Long idFilial)
			throws ValidationException {
		Date version = this.converteData(dataVersion);

		Collection<Usuario> usu = new ArrayList<Usuario>();
		if (version == null) {
			Filial filial = (Filial) getFilialBO().buscaPeloId(idFilial);
			usu = NullUtil.collectionNotNull(((UsuarioBO) getUsuarioBO()).getUsuariosFilial(filial));
		} else {
			usu = NullUtil.collectionNotNull(getUsuarioBO().getUsuariosOperadoresParaSincronizacaoECF(version, idFilial));
		}
		if (!NullUtil.isEmpty(usu)) {
			ArrayDadosUsuariosJavaSincronizacaoECF arrayUsu = new ArrayDadosUsuariosJavaSincronizacaoECF();
			DadosUsuarioJavaSincronizacaoECF[] itens = new DadosUsuarioJavaSincronizacaoECF[usu.size()];
			Integer i = 0;
			for (Usuario u : usu) {
				try {
					DadosUsuarioJavaSincronizacaoECF dadosUsu = new DadosUsuarioJavaSincronizacaoECF();
					dadosUsu.setIdUsuarioJava(u.getId());
					dadosUsu.setVersion(DateUtil.dataHoraMinutoSegundoParaString(u.getVersion()));
					dadosUsu.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(u.getNome()), 40));
					dadosUsu.setSenha(NullUtil.isEmpty(u.getSenhaOperador()) ? null : EncryptionUtil
							.decriptaReversivel(u.getSenhaOperador()));
					dadosUsu.setUsuario(u.getLogin());
					dadosUsu.setBloqueado((NullUtil.booleanNotNull(u.getBloqueado())) ? "S" : "N");
					dadosUsu.setGerente((NullUtil.booleanNotNull(u.getGerente())) ? "S" : "N");
					dadosUsu.setPercentualMaxDesconto((u.getVendedor() != null) ? NullUtil.doubleNotNull(u.getVendedor().getPercentualMaxDesconto()) : NullUtil.doubleNotNull(u.getPercMaxDesconto()));
					dadosUsu.setCodVend((u.getVendedor() != null && u.getVendedor().getId() != null) ? u.getVendedor().getId().toString() : null);
					
					setaOperacoesEcfUsuario(dadosUsu, u.getOperacoesECF());
					dadosUsu.setAcessoHistoriocoCliente(u.getPossuiAcessoHistoricoECF() != null ? u.getPossuiAcessoHistoricoECF().booleanValue() ? 2 : 1 : 0);
					
					itens[i] = dadosUsu;
				} catch (Exception e) {
					ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
					throw new ValidationException("Erro ao processar o usuário " + u.getNome(), msg, e);
				}

				i++;
			}
			arrayUsu.setUsuarios(itens);
			return arrayUsu;
		} 
		return new ArrayDadosUsuariosJavaSincronizacaoECF();
	}
	
	private void setaOperacoesEcfUsuario(DadosUsuarioJavaSincronizacaoECF dadosUsu, Set<OperacaoECF> operacoesEcfUsuario) {
		dadosUsu.setSangriaSuprimento("N");
		dadosUsu.setCancelaItem("N");
		dadosUsu.setCancelaVenda("N");
		dadosUsu.setReducaoZ("N");
		dadosUsu.setAberturaGaveta("N");
		dadosUsu.setCancelaCupomAtual("N");
		dadosUsu.setLiquidacaoDoc("N");
		
		for (OperacaoECF op : operacoesEcfUsuario) {
			if (op.getCodigoOperacao().equals(CodigoOperacaoECF.SANGRIA_SUPRIMENTO.getCodigoOperacao())) {
				dadosUsu.setSangriaSuprimento("S");
			} else if (op.getCodigoOperacao().equals(CodigoOperacaoECF.CANCELA_ITEM_ANT.getCodigoOperacao())) {
				dadosUsu.setCancelaItem("S");
			} else if (op.getCodigoOperacao().equals(CodigoOperacaoECF.CANCELA_VENDA_ANT.getCodigoOperacao())) {
				dadosUsu.setCancelaVenda("S");
			} else if (op.getCodigoOperacao().equals(CodigoOperacaoECF.REDUCAO_Z.getCodigoOperacao())) {
				dadosUsu.setReducaoZ("S");
			} else if (op.getCodigoOperacao().equals(CodigoOperacaoECF.ABERTURA_GAVETA.getCodigoOperacao())) {
				dadosUsu.setAberturaGaveta("S");
			} else if (op.getCodigoOperacao().equals(CodigoOperacaoECF.CANCELAMENTO_CP_ATUAL.getCodigoOperacao())) {
				dadosUsu.setCancelaCupomAtual("S");
			} else if (op.getCodigoOperacao().equals(CodigoOperacaoECF.LIQUIDACAO_DOCUMENTO.getCodigoOperacao())) {
				dadosUsu.setLiquidacaoDoc("S");
			}
		}
	}

	@Override
	@Trace
	public void testaConexaoServidor() throws ValidationException {
	}

	@Override
	@Trace
	public String retornaMaxVersionImpostoJava() throws ValidationException {
		return String.valueOf(getImpostoProdutoBO().maxVersion());
	}

}
