/*
 * Runs Sintegra generation end to end against the Spring application context. It first logs in as
 * an administrator and selects a branch, and only then calls the facade. Each case builds a filter
 * for one period, with a contact name and a phone number. The facade writes its output to a text
 * file named after the period, and the messages it collects are logged as a warning, or an info
 * line is logged if there are none.
 */
package com.ats.sintegra.facade.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Telefone;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.StringUtil;
import com.ats.sintegra.facade.GeracaoSintegraFacade;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;

public class GeracaoSintegraFacadeIntegrationTest extends BaseTestCase {

   public void testGeraSintegra() throws IOException {
      realizaLogin();
      // Teste geral.
      testGeraSintegra(DateUtil.stringParaData("01/01/2010"), DateUtil.stringParaData("31/01/2010"));
      // Insira aqui outros casos de teste que julgar pertinente.
   }

   /**
    * The output file name is "TesteSintegra" plus the digits of each formatted date plus ".txt".
    * For example, if the dates format as 01/01/2010 and 31/01/2010, the name becomes
    * TesteSintegra0101201031012010.txt.
    */
   private void testGeraSintegra(Date dataInicio, Date dataFinal) throws IOException {
      SintegraFilter filtro = new SintegraFilter();

      // Configura o período.
      filtro.getPeriodo().setDataInicio(dataInicio);
      filtro.getPeriodo().setDataFinal(dataFinal);
      filtro.setContato("Zé da Silva");
      // The filter gets a fresh Telefone before its number is set, so setFone is never called on a
      // filter's own null phone.
      filtro.setTelefone(new Telefone());
      filtro.getTelefone().setFone("1234-5678");

      ListaMensagens mensagens = new ListaMensagens();

      Writer saida = new FileWriter(new StringBuilder("TesteSintegra")
            .append(StringUtil.somenteDigitos(DateUtil.dataParaString(dataInicio)))
            .append(StringUtil.somenteDigitos(DateUtil.dataParaString(dataFinal)))
            .append(".txt")
            .toString());

      // The facade fills the message list passed in rather than returning messages, which is why
      // the list is created empty just above.
      getFachada().geraSintegra(filtro, mensagens, saida);

      // Any collected message is logged as a warning and the case still completes. This method
      // never fails the test on messages alone.
      if(mensagens.contemMensagens()) {
         logger.warn(mensagens);
      }
      else {
         logger.info("Nenhum problema encontrado durante a geração do Sintegra.");
      }

      // Closing the FileWriter flushes whatever the facade wrote, so the file on disk holds the
      // full output.
      saida.close();
   }

   /**
    * Fetches the access service from the context and logs in. It then selects the branch found by
    * key "FL001" through the branch BO, so generation runs with a branch selected.
    */
   private void realizaLogin() {
      AcessoService<Permissao> acessoService = (AcessoService<Permissao>) applicationContext.getBean("acessoService");
      acessoService.logIn("ADMIN", "<senha>");
      BO<Filial> filialBO = (BO<Filial>) applicationContext.getBean("filialBO");
      acessoService.selecionaFilial(filialBO.lookupPorChave("FL001"));
   }

   private GeracaoSintegraFacade getFachada() {
      return (GeracaoSintegraFacade) applicationContext.getBean("geracaoSintegraFacade");
   }

}
