package com.torravio.purchases.maintenance;

import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FinancialPaymentRequest extends MaintenanceCommand {

    private static final Logger log = LoggerFactory.getLogger(FinancialPaymentRequest.class);

    @Override
    public Detail executeNormal(Detail pDetail) throws Exception
    {
        String csubsistema = pDetail.getSubsystem();
        String ctransaccion = pDetail.getTransaction();
        Integer compania = pDetail.getCompany();
        
        Table financial = pDetail.findTableByName("TFINANCIAL");
        // At most 20 records are processed at once. All tasks share the same pDetail.
        Integer maxThreads = 20;

        ExecutorService execThread = Executors.newFixedThreadPool(maxThreads);
        
        List<FinancialPaymentMassive> tasks = new ArrayList<FinancialPaymentMassive>();
        for (Record rec : financial.getRecords())
        {
            // Each TFINANCIAL record is handed to its own task. An empty table submits nothing.
            tasks.add(new FinancialPaymentMassive(rec, csubsistema, ctransaccion, compania,pDetail));
        }
        // Every task has cloned pDetail before the first one starts: a running task adds fields
        // to its record, which is pDetail's too, and a clone taken meanwhile fails.
        for (FinancialPaymentMassive task : tasks)
            execThread.execute(task);

        execThread.shutdown();
        // shutdown lets queued tasks finish. Waiting up to Long.MAX_VALUE milliseconds in effect
        // blocks until every task has ended, so the false branch is reached only on that timeout.
        Boolean executorEnd = execThread.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);

        if (executorEnd)
            TorravioLogger.getLogger().info("## Hilos Terminados!!");
        else
            TorravioLogger.getLogger().info("## Hilos no terminados!!");

        // A task that failed rolled back its own request; its failure is the command's.
        for (FinancialPaymentMassive task : tasks)
            if (task.getFailure() != null)
                throw task.getFailure();

        return pDetail;
    }

    @Override
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }
}
