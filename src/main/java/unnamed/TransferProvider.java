/*
 * Lazily builds and caches the AWS objects for S3 transfers as a chain: a Cognito caching
 * credentials provider, an S3 client using it in us-east-1, and a TransferUtility over that client
 * with a default bucket. Each getter creates its object once per TransferProvider instance and
 * returns the cached one afterwards. All of them are built with the application context of the
 * first call.
 */
package unnamed;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

public class TransferProvider {
    private AmazonS3Client s3Client;
    private CognitoCachingCredentialsProvider credentialsProvider;
    private TransferUtility transferUtility;

    private CognitoCachingCredentialsProvider getCredentialsProvider(Context context) {
        if (this.credentialsProvider == null) {
            // The credentials region, US_EAST_1, matches the region set on the S3 client, so both
            // talk to the same AWS region.
            this.credentialsProvider = new CognitoCachingCredentialsProvider(context.getApplicationContext(), "YOUR_IDENTITY_POOL_ID", Regions.US_EAST_1);
        }
        return this.credentialsProvider;
    }

    public AmazonS3Client getS3Client(Context context) {
        if (this.s3Client == null) {
            this.s3Client = new AmazonS3Client(getCredentialsProvider(context.getApplicationContext()));
            this.s3Client.setRegion(Region.getRegion(Regions.fromName("us-east-1")));
        }
        return this.s3Client;
    }

    public TransferUtility getTransferUtility(Context context) {
        if (this.transferUtility == null) {
            // Setting a default bucket lets transfers started through this utility omit the bucket
            // name.
            this.transferUtility = TransferUtility.builder().context(context.getApplicationContext()).s3Client(getS3Client(context.getApplicationContext())).defaultBucket("YOUR_BUCKET_NAME").build();
        }
        return this.transferUtility;
    }
}
